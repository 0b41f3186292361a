/*
 * Forwards an SDK step to GSAnalyticsEvent.realTimeEvent as the code in text, the method name and
 * the current epoch milliseconds in text; the last two arguments are always null here.
 */
package com.gs.sdk;

import com.fenletix.client.android.analytics.GSAnalyticsEvent;

/**
 * SDK steps (such as 90001 for a pay call), reported as real-time events.
 */
public class GSEvent {
    private static final GSEvent instance = new GSEvent();

    public static GSEvent getInstance() {
        return instance;
    }

    public void event(int code, String method) {
        GSAnalyticsEvent.getInstance().realTimeEvent(String.valueOf(code), method, String.valueOf(System.currentTimeMillis()), null, null);
    }
}
