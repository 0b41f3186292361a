/*
 * Forwards game analytics to GSAnalyticsEvent's no-core event through one shared instance.
 */
package com.gs.sdk.plugin;

import com.fenletix.client.android.analytics.GSAnalyticsEvent;

import java.util.Map;

/**
 * Game analytics, reported as no-core events named and identified by name.
 */
public class GSAnalytics {
    private static final GSAnalytics instance = new GSAnalytics();

    public static GSAnalytics getInstance() {
        return instance;
    }

    public void event(String name, Map<String, ?> data) {
        // Passes name twice, then the current epoch milliseconds as a string and a null last
        // argument.
        GSAnalyticsEvent.getInstance().noCoreEvent(name, name, String.valueOf(System.currentTimeMillis()), data, null);
    }
}
