/*
 * Posts the daily reminder notification whenever its broadcast arrives. The notification carries a
 * pending intent that opens CommonView with the ExamplesActivity.ACTION_NOTIFICATION action, and
 * it is dismissed once tapped.
 */
package com.belremex.speaking.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belremex.speaking.R;
import com.belremex.speaking.view.CommonView;
import com.belremex.speaking.view.ExamplesActivity;

/**
 * The daily reminder (KunKunUtils.alarmEveryDay): posts a notification whose tap opens the app on
 * the notes screen.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, CommonView.class);
        open.setAction(ExamplesActivity.ACTION_NOTIFICATION);
        // A receiver's context is not an activity, so NEW_TASK is needed to start one. CLEAR_TOP
        // reuses a CommonView already in the task instead of stacking another copy.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder reuses one pending intent
        // and refreshes it. FLAG_IMMUTABLE keeps the system from changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_mic)
                .setContentTitle(context.getString(R.string.notification_title_1))
                .setContentText(context.getString(R.string.message_notification))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every reminder uses the same fixed id, so a new one replaces an unread earlier one
        // instead of adding a second.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
