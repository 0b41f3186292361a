/*
 * GSAnalyticsEventManager deletes or releases the uploaded batch depending on which method is
 * called.
 */
package com.fenletix.client.android.analytics.common.net.http;

/**
 * Hears the parsed server answer of an upload, or why it could not be parsed.
 */
public interface IGSDataTransformListener {

    void onSuccess(Object result);

    void onFailure(String message);
}
