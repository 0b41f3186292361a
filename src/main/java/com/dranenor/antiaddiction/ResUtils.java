/*
 * Looks up resources by name and type in the context's own package through getIdentifier, so code
 * can refer to resources without generated R constants. Each id lookup returns 0 when no resource
 * of that name and type exists.
 */
package com.dranenor.antiaddiction;

import android.content.Context;

public class ResUtils {
    public static int getLayoutId(Context context, String name) {
            return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, String name) {
            // An id of 0 from a missing name makes getString throw Resources.NotFoundException.
            return context.getResources().getString(getStringId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());

    }

    public static int getStyleId(Context context, String name) {
            return context.getResources().getIdentifier(name, "style", context.getPackageName());

    }

    public static int getId(Context context, String name) {
             return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
            return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getColorValue(Context context, String name) {
            // Uses the single-argument getColor; a missing name gives id 0, which throws
            // Resources.NotFoundException.
            return context.getResources().getColor(getColorId(context, name));
    }

    public static int getArrayId(Context context, String name) {
            return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
            return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }



    public static int getDimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());

    }
}
