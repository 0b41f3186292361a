/*
 * Raw outcome of one analytics HTTP request: a body stream on success, and the request details in
 * both cases.
 */
package com.fenletix.client.android.analytics.common.net.http;

import java.io.InputStream;

public interface CallBackListener {

    void onSuccess(InputStream inputStream, String url, String requestTime, String sessionIds, String logType, boolean isAllNetWork);

    void onFailure(String url, String requestTime, String sessionIds, String logType, boolean isAllNetWork);
}
