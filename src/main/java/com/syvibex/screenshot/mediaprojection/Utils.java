/*
 * Holds one static logging helper that writes through Log.println at a priority the caller
 * chooses.
 */
package com.syvibex.screenshot.mediaprojection;

import android.util.Log;

final class Utils {

    private Utils() {
    }

    /**
     * Logs msg under tag at an android.util.Log priority.
     */
    static void doLog(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }
}
