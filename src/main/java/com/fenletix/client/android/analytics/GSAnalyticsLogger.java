/*
 * Writes analytics messages to logcat with one tag per queue, choosing the level by message type.
 */
package com.fenletix.client.android.analytics;

import android.util.Log;

/**
 * Analytics logs, one tag per queue.
 */
public final class GSAnalyticsLogger {

    private GSAnalyticsLogger() {
    }

    public static void logAll(Object message) {
        log("GSAnalytics", message);
    }

    public static void logCore(Object message) {
        log("GSAnalytics-core", message);
    }

    public static void logNoCore(Object message) {
        log("GSAnalytics-no_core", message);
    }

    public static void logReal(Object message) {
        log("GSAnalytics-realTime", message);
    }

    private static void log(String tag, Object message) {
        // A Throwable is logged at error level with its stack trace; anything else at debug level,
        // with null printed as the text null.
        if (message instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }
}
