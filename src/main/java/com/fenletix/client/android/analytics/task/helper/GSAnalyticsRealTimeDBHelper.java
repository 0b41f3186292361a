/*
 * Keeps one real-time event queue per application context, stored in the file
 * gs_analytics_real_time.db; getInstance rebuilds it whenever GSUtils returns a different
 * application object.
 */
package com.fenletix.client.android.analytics.task.helper;

import android.content.Context;

import com.fenletix.core.util.GSUtils;

public class GSAnalyticsRealTimeDBHelper extends GSAnalyticsDBHelper {
    private static GSAnalyticsRealTimeDBHelper instance;

    private GSAnalyticsRealTimeDBHelper(Context context) {
        super(context, "gs_analytics_real_time.db");
    }

    public static synchronized GSAnalyticsRealTimeDBHelper getInstance() {
        Context app = GSUtils.getInstance().getApplication();
        if (instance == null || !instance.isFor(app)) {
            instance = new GSAnalyticsRealTimeDBHelper(app);
        }
        return instance;
    }

    public static int getRealTimeEventRowCount() {
        // Counts every stored row, including rows in a batch still being uploaded.
        return getInstance().count();
    }
}
