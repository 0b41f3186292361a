/*
 * Keeps one process-wide GSAnalyticsCallback that receives upload results. The listener is either
 * set through setAnalyticsCallback or, if none was set, a GSAnalyticsDefaultCallback created on
 * first request.
 */
package com.fenletix.client.android.analytics.callback;

public class GSAnalyticsCallbackManager {
    private static volatile GSAnalyticsCallbackManager instance;
    private GSAnalyticsCallback analyticsCallback;

    public static GSAnalyticsCallbackManager getInstance() {
        // Double-checked locking; the volatile field lets a thread that skips the lock see the
        // instance that was built inside it.
        if (instance == null) {
            synchronized (GSAnalyticsCallbackManager.class) {
                if (instance == null) {
                    instance = new GSAnalyticsCallbackManager();
                }
            }
        }

        return instance;
    }

    public GSAnalyticsCallback getAnalyticsCallback() {
        if (analyticsCallback == null) {
            analyticsCallback = new GSAnalyticsDefaultCallback();
        }
        return analyticsCallback;
    }

    /**
     * Passing null makes the next getAnalyticsCallback call create a new default callback.
     */
    public void setAnalyticsCallback(GSAnalyticsCallback analyticsCallback) {
        this.analyticsCallback = analyticsCallback;
    }
}
