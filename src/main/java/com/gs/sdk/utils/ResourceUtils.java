/*
 * Splits a reference into type and name and asks the package's resources for its id.
 */
package com.gs.sdk.utils;

import android.content.Context;

/**
 * Resources by their "R.type.name" reference; 0 (and "" for strings) when there is none.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getResourceID(Context context, String reference) {
        // "R.string.app_name" gives getIdentifier("app_name", "string", package); "R.string" or
        // "x.string.a" is rejected with 0.
        String[] parts = reference.split("\\.");
        if (parts.length != 3 || !"R".equals(parts[0])) {
            LogUtils.e("Not a resource reference: " + reference);
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String reference) {
        int id = getResourceID(context, reference);
        // A missing string gives "" rather than an exception.
        return id == 0 ? "" : context.getString(id);
    }
}
