/*
 * Shared singleton of BaseModule; GSAnalyticsEvent reads its common and base info from here.
 */
package com.fenletix.client.android.analytics.common.module;

public class GSAnalyticsModule extends BaseModule {
    private static final GSAnalyticsModule instance = new GSAnalyticsModule();

    public static GSAnalyticsModule getInstance() {
        return instance;
    }
}
