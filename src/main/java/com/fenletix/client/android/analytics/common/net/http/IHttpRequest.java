/*
 * Mutable request that GSAnalyticsHttpTask configures with every setter before each execute call.
 */
package com.fenletix.client.android.analytics.common.net.http;

public interface IHttpRequest {

    void setUrl(String url);

    void setData(String data);

    void setListener(CallBackListener callBackListener);

    void setRetryCount(int count);

    void setRequestType(String type);

    void execute();
}
