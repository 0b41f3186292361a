/*
 * Holds the analytics batch size and version string; the private constructor blocks instantiation.
 */
package com.fenletix.client.android.analytics;

public final class GSAnalyticsConstant {
    /** Most events one upload carries. */
    public static final int PUSH_CUT_NUMBER = 20;
    public static final String GS_ANALYTICS_VERSION = "2.5.0";

    private GSAnalyticsConstant() {
    }
}
