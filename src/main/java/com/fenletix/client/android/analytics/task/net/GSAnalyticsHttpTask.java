/*
 * Wraps one upload as a Runnable. The payload is serialised once; then the shared IHttpRequest is
 * configured and executed for the first url and, if that throws, for the backup url.
 */
package com.fenletix.client.android.analytics.task.net;

import com.fenletix.client.android.analytics.GSAnalyticsEventManager;
import com.fenletix.client.android.analytics.common.net.http.CallBackListener;
import com.fenletix.client.android.analytics.common.net.http.IHttpRequest;
import com.fenletix.client.android.analytics.task.GSAnalyticsTaskListener;
import com.alibaba.fastjson.JSON;

/**
 * One upload: sends the data to url; when that fails, once more to the same path on the queue's
 * backup host; when both fail, tells the task listener.
 */
public class GSAnalyticsHttpTask implements Runnable {
    private final String url;
    private final String data;
    private final IHttpRequest request;
    private final CallBackListener callBackListener;
    private final GSAnalyticsTaskListener taskListener;
    private final String requestType;

    GSAnalyticsHttpTask(String url, Object json, IHttpRequest request, CallBackListener callBackListener,
                        GSAnalyticsTaskListener taskListener, String requestType) {
        this.url = url;
        // A String payload is sent as is; anything else, such as a list of events, is serialised
        // once with fastjson at construction.
        this.data = json instanceof String ? (String) json : JSON.toJSONString(json);
        this.request = request;
        this.callBackListener = callBackListener;
        this.taskListener = taskListener;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        try {
            send(url, 1);
        } catch (RuntimeException first) {
            String backup = GSAnalyticsEventManager.getInstance().backupUrl(url, requestType);
            try {
                if (backup == null) {
                    // Throwing the first exception inside the inner try sends a missing backup to
                    // the same failure report, carrying the first attempt's message.
                    throw first;
                }
                send(backup, 2);
            } catch (RuntimeException second) {
                if (taskListener != null) {
                    taskListener.onFailure(String.valueOf(second.getMessage()));
                }
            }
        }
    }

    private void send(String target, int attempt) {
        request.setRequestType(requestType);
        // The attempt number, 1 or 2, goes in as the retry count; every field is set again because
        // the same request object serves both attempts.
        request.setRetryCount(attempt);
        request.setUrl(target);
        request.setData(data);
        request.setListener(callBackListener);
        request.execute();
    }
}
