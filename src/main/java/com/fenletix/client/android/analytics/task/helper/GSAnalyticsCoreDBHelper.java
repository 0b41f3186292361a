/*
 * Keeps one core event queue per application context, stored in the file gs_analytics_core.db;
 * getInstance rebuilds it whenever GSUtils returns a different application object.
 */
package com.fenletix.client.android.analytics.task.helper;

import android.content.Context;

import com.fenletix.core.util.GSUtils;

public class GSAnalyticsCoreDBHelper extends GSAnalyticsDBHelper {
    private static GSAnalyticsCoreDBHelper instance;

    private GSAnalyticsCoreDBHelper(Context context) {
        super(context, "gs_analytics_core.db");
    }

    public static synchronized GSAnalyticsCoreDBHelper getInstance() {
        Context app = GSUtils.getInstance().getApplication();
        if (instance == null || !instance.isFor(app)) {
            instance = new GSAnalyticsCoreDBHelper(app);
        }
        return instance;
    }

    public static int getEventRowCount() {
        // Counts every stored row, including rows in a batch still being uploaded.
        return getInstance().count();
    }
}
