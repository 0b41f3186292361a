/*
 * Default upload-result listener that only logs. Each of the three event categories passes the
 * outcome, the batch and its own Chinese label to printResult.
 */
package com.fenletix.client.android.analytics.callback;

import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;

import java.util.List;

/**
 * des: 默认的数据上报结果回调，打印上报结果
 */
public class GSAnalyticsDefaultCallback implements GSAnalyticsCallback {


    @Override
    public void onCoreEvent(boolean isSuccess, List<JSONObject> events) {
        printResult(isSuccess,"核心事件",events);
    }

    @Override
    public void onNoCoreEvent(boolean isSuccess, List<JSONObject> events) {
        printResult(isSuccess,"非核心事件",events);
    }

    @Override
    public void onRealTimeEvent(boolean isSuccess, List<JSONObject> events) {
        printResult(isSuccess,"实时事件",events);
    }

    /**
     * Logs the batch as one block: a header with ✅ for success or ❌ for failure around event_type,
     * one line per event as JSON text, then a matching footer ending in two newlines to set
     * batches apart. An empty list logs only the header and footer.
     */
    public void printResult(boolean isSuccess, String event_type, List<JSONObject> events) {
        if (isSuccess) {
            GSLogger.i("GSAnalytics-回调结果", "✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅" + event_type + "✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅");
        } else {
            GSLogger.i("GSAnalytics-回调结果", "❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌" + event_type + "❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌");
        }
        for (JSONObject event : events) {
            GSLogger.i("GSAnalytics-回调结果", event.toJSONString());
        }
        if (isSuccess) {
            GSLogger.i("GSAnalytics-回调结果", "✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅" + event_type + "✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅✅\n\n");
        } else {
            GSLogger.i("GSAnalytics-回调结果", "❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌" + event_type + "❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌❌\n\n");
        }

    }
}
