/*
 * Upload task for the real-time queue; with request type realTime, backupUrl falls back to the
 * core backup host, since only no_core has its own.
 */
package com.fenletix.client.android.analytics.task.net;

import com.fenletix.client.android.analytics.common.net.http.CallBackListener;
import com.fenletix.client.android.analytics.common.net.http.IHttpRequest;
import com.fenletix.client.android.analytics.task.GSAnalyticsTaskListener;

public class GSAnalyticsHttpRealTask extends GSAnalyticsHttpTask {

    public GSAnalyticsHttpRealTask(String url, Object json, IHttpRequest request, CallBackListener callBackListener,
                              GSAnalyticsTaskListener taskListener) {
        super(url, json, request, callBackListener, taskListener, "realTime");
    }
}
