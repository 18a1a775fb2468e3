/*
 * Reads the catalogue on a worker thread, then posts it to the main thread, inserts it into the
 * user database and stops the service.
 */
package com.belremex.speaking.model;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belremex.speaking.dto.ClientGlobalDataDTO;

/**
 * Fetches the catalogue (S3DbManager) off the main thread and inserts it into thv.db, then stops.
 */
public class ServiceInsertData extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The read runs on a new thread, so onStartCommand returns at once; the insert and
        // stopSelf run later, on the main looper.
        new Thread() {
            @Override
            public void run() {
                final ClientGlobalDataDTO globalData = S3DbManager.getInstance().readFromSDcard();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UserDatabaseHelper.getInstance(ServiceInsertData.this).insertGlobalData(globalData);
                        stopSelf();
                    }
                });
            }
        }.start();
        // Not sticky: if the process is killed, the system does not restart the service to finish
        // the work.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
