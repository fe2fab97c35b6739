package com.talnorel.healthapp;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock makes SystemClock.sleep return at once, so the home banner's timer thread
 * (sleep 4 s, next page, until its view goes) would flood the main looper: here it sleeps for real.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the sleeping thread can notice it and stop.
            Thread.currentThread().interrupt();
        }
    }
}
