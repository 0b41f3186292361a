/*
 * Each call looks up the named private preferences file from the given context and reads or writes
 * one key; no caching is needed here, since getSharedPreferences returns the same instance for a
 * name within the process.
 */
package com.fenletix.core.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; the save methods write with apply or commit as named.
 */
public class SpUtils {
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    public SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String name, String key, String defValue) {
        return getSp(context, name).getString(key, defValue);
    }

    public long getLong(Context context, String name, String key, long defValue) {
        // getLong throws ClassCastException if the key holds a value of another type.
        return getSp(context, name).getLong(key, defValue);
    }

    public void saveStringWithApply(Context context, String name, String key, String value) {
        // apply updates memory at once and writes to disk in the background, returning
        // immediately.
        getSp(context, name).edit().putString(key, value).apply();
    }

    public void saveStringWithCommit(Context context, String name, String key, String value) {
        // commit writes to disk on the calling thread and blocks until stored; its success flag is
        // dropped here.
        getSp(context, name).edit().putString(key, value).commit();
    }

    public void saveLongWithApply(Context context, String name, String key, long value) {
        getSp(context, name).edit().putLong(key, value).apply();
    }

    public void saveBoolWithApply(Context context, String name, String key, boolean value) {
        getSp(context, name).edit().putBoolean(key, value).apply();
    }
}
