/*
 * Times one piece of work at a time through a shared instance: startMeasure stores the name and
 * the start time, and stopMeasure logs the elapsed milliseconds.
 */
package com.belremex.speaking.utils;

import android.os.SystemClock;

/**
 * Logs how long a named piece of work takes.
 */
public class MeasureUtils {
    private static MeasureUtils instance;
    private String name;
    private long startTime;

    public static MeasureUtils getInstance() {
        if (instance == null) {
            instance = new MeasureUtils();
        }
        return instance;
    }

    /**
     * A second start before stop overwrites the first name and start time.
     */
    public void startMeasure(String name) {
        this.name = name;
        startTime = SystemClock.elapsedRealtime();
    }

    public void stopMeasure() {
        KunKunLog.i("Measure", name + " took " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
