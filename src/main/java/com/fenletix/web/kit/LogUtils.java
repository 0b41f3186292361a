/*
 * Wraps android.util.Log. v, i and the two-argument e prefix the tag with GSWEB- and log only
 * while isDebug returns true. The three-argument e logs with the tag unprefixed, whatever DEBUG
 * is.
 */
package com.fenletix.web.kit;

import android.util.Log;

class LogUtils {
    private static final boolean DEBUG = true;
    private static final String PREFIX = "GSWEB-";

    static boolean isDebug() {
        return DEBUG;
    }

    static void v(String tag, String msg) {
        if (isDebug()) Log.v(PREFIX + tag, msg);
    }

    static void i(String tag, String msg) {
        if (isDebug()) Log.i(PREFIX + tag, msg);
    }

    static void safeCheckCrash(String tag, String msg, Throwable throwable) {
        if (isDebug()) {
            // DEBUG is fixed at true, so this branch is always the one taken, and the call becomes
            // a crash caused by the given throwable.
            throw new RuntimeException(PREFIX + tag + " " + msg, throwable);
        } else {
            Log.e(PREFIX + tag, msg, throwable);
        }
    }

    static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    static void e(String tag, String msg) {
        if (isDebug()) Log.e(PREFIX + tag, msg);
    }
}
