/*
 * GSAnalyticsEventManager passes its batch onFailure here, so this releases the batch.
 */
package com.fenletix.client.android.analytics.task;

/**
 * Told when an upload failed on both hosts.
 */
public interface GSAnalyticsTaskListener {

    void onFailure(String message);
}
