/*
 * Sends OAID messages to logcat at debug level under the fixed tag OAID.
 */
package com.fenletix.core.oaid.common;

import android.util.Log;

public final class OAIDLog {

    private OAIDLog() {
    }

    public static void print(String msg) {
        Log.d("OAID", msg);
    }
}
