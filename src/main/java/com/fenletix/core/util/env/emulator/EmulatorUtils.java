/*
 * Checks Build fields first and returns true on the first match, then probes a fixed list of
 * device paths; the result is false only when neither check matches anything.
 */
package com.fenletix.core.util.env.emulator;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator by its build properties and the files that emulators ship.
 */
public final class EmulatorUtils {
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

    private EmulatorUtils() {
    }

    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null Build field into the text "null", so none of the string
        // tests below can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu")) {
            return true;
        }
        // Only existence is tested and nothing is read; a path the app is not allowed to see makes
        // exists return false and counts as absent.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
