/*
 * Forwards each channel action to GSAnalyticsEvent's core event through one shared instance.
 */
package com.gs.sdk.plugin;

import com.fenletix.client.android.analytics.GSAnalyticsEvent;

import java.util.Map;

/**
 * Channel actions, reported as core events: the action type is the event id.
 */
public class GSAction {
    private static final GSAction instance = new GSAction();

    public static GSAction getInstance() {
        return instance;
    }

    public void channelEvent(String type, String name, Map<String, ?> data) {
        // Stamps each event with the current epoch milliseconds as a string; the last argument is
        // always null.
        GSAnalyticsEvent.getInstance().coreEvent(type, name, String.valueOf(System.currentTimeMillis()), data, null);
    }
}
