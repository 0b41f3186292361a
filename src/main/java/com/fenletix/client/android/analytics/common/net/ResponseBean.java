/*
 * Plain bean for the upload answer; GSAnalyticsEventManager reads only result, and logs toString
 * when the upload is refused.
 */
package com.fenletix.client.android.analytics.common.net;

/**
 * The analytics server's answer to an upload; result 0 means accepted.
 */
public class ResponseBean {
    /**
     * Starts at -1, so an answer that lacks result is never taken as accepted.
     */
    private int result = -1;
    private String requestId;
    private long took;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getTook() {
        return took;
    }

    public void setTook(long took) {
        this.took = took;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResponseBean{result=" + result + ", requestId=" + requestId + ", took=" + took + ", msg=" + msg + "}";
    }
}
