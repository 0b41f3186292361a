/*
 * Wraps android.util.Log with a fixed "GSSDK" tag unless one is given.
 */
package com.gs.sdk.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "GSSDK";

    private LogUtils() {
    }

    public static void d(String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // Logs the message (or "null") together with the throwable's stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
