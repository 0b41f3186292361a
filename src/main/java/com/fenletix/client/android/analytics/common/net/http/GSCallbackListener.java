/*
 * Turns one HTTP outcome into a typed result for the caller and a "199" network-result event.
 * onSuccess reads the body into a string and parses it with fastjson into responseClass. It posts
 * the parsed object to the transform listener on the main thread, then records a 199 event.
 * onFailure records a 199 event without response data and then throws. Both entry points first
 * store the url, log type, session ids and all-199 flag in fields, which addNetWorkEvent,
 * getRemainCount and logRequest read afterwards.
 */
package com.fenletix.client.android.analytics.common.net.http;

import android.os.Handler;
import android.os.Looper;

import com.fenletix.client.android.analytics.GSAnalyticsConstant;
import com.fenletix.client.android.analytics.GSAnalyticsEvent;
import com.fenletix.client.android.analytics.GSAnalyticsLogger;
import com.fenletix.client.android.analytics.common.module.GSAnalyticsModule;
import com.fenletix.client.android.analytics.common.net.ResponseBean;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsCoreDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsNoCoreDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsRealTimeDBHelper;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GSCallbackListener<T> implements CallBackListener {
    private final Class<T> responseClass;
    private final IGSDataTransformListener gsDataTransformListener;
    /**
     * Bound to the main looper, so the parsed result reaches the transform listener on the main
     * thread whichever thread ran the request.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These defaults hold only until the first callback; each callback overwrites all four before
     * building the event.
     */
    private boolean isAllNetWork = false;
    private String requestType = "";
    private String requestUrl = "";
    private String session_ids="";

    public GSCallbackListener(Class<T> clazz, IGSDataTransformListener iGSDataTransformListener) {
        this.responseClass = clazz;
        this.gsDataTransformListener = iGSDataTransformListener;
    }

    @Override
    public void onSuccess(InputStream inputStream, String url, String requestTime,String session_ids, String logType, boolean isAllNetWork) {
        String jsonString = getContent(inputStream);
        this.isAllNetWork = isAllNetWork;
        this.requestType = logType;
        this.requestUrl = url;
        this.session_ids=session_ids;
        // A null parse result takes the else branch below, which reports to the listener and
        // records no 199 event.
        final T result = JSON.parseObject(jsonString, responseClass);
        if (result != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gsDataTransformListener != null) {
                        gsDataTransformListener.onSuccess(result);
                    }
                }
            });
            // The cast requires responseClass to be ResponseBean or a subclass, or a
            // ClassCastException is thrown here. This runs right away on the request thread, so
            // the 199 event can be queued before the posted runnable delivers the result.
            addNetWorkEvent((ResponseBean) result, requestTime);
        } else if (gsDataTransformListener != null) {
            // Unlike a success, this failure message is delivered straight away on the calling
            // thread, not through the handler.
            gsDataTransformListener.onFailure("回调的结果解析失败，请检查接口实现");
        }
    }

    @Override
    public void onFailure(String requestUrl, String requestTime,String session_ids, String logType, boolean isAllNetWork) {
        this.isAllNetWork = isAllNetWork;
        this.requestType = logType;
        this.requestUrl = requestUrl;
        this.session_ids=session_ids;
        addNetWorkEvent(null, requestTime);
        // 抛出异常，交由调用方处理请求失败
        throw new RuntimeException("网络请求失败，请检查网络");
    }

    private void addNetWorkEvent(ResponseBean data, String requestTime) {
        // An upload made only of 199 events would otherwise record another 199 event about itself,
        // and that event would be uploaded and record another, without end.
        if (isAllNetWork) {//防止死循环
            logRequest("上传的所有数据都是199事件，不需要添加");
            return;
        }
        // Status 2 means no response data (failure path). With data, result 0 gives 3 and any
        // other result gives 1; for example result 5 is stored as "1".
        int status = 2;
        if (data != null) {
            if (data.getResult() == 0) {
                status = 3;
            } else {
                status = 1;
            }
        }
        Map<String, String> busData = new HashMap<>();
        // Without response data, the request id, took and msg fields are sent as empty strings.
        busData.put("$request_id", data != null ? data.getRequestId() : "");
        busData.put("$request_time", requestTime);
        busData.put("$request_location", requestUrl);
        busData.put("$response_took", data != null ? String.valueOf(data.getTook()) : "");//耗时
        busData.put("$response_time", String.valueOf(System.currentTimeMillis()));//回执时间
        busData.put("$response_status", String.valueOf(status));
        // Base info values are cast to String, so a non-String value here throws
        // ClassCastException. Request and report network both read the current net_type at
        // recording time.
        busData.put("$request_device", (String) GSAnalyticsModule.getInstance().getBaseInfo().get("device_id"));
        busData.put("$request_os_version", (String) GSAnalyticsModule.getInstance().getBaseInfo().get("os_version"));//当前
        busData.put("$request_network", (String) GSAnalyticsModule.getInstance().getBaseInfo().get("net_type"));//当前
        busData.put("$report_network", (String) GSAnalyticsModule.getInstance().getBaseInfo().get("net_type"));//当前
        // The count is the constant PUSH_CUT_NUMBER, not the number of events actually sent.
        busData.put("$request_event_cnt", String.valueOf(GSAnalyticsConstant.PUSH_CUT_NUMBER));
        busData.put("$response_msg", data != null ? data.getMsg() : "");
        busData.put("$queue_remain_count", String.valueOf(getRemainCount()));//剩余队列
        logRequest("增加了一个199事件,请求结果：" + data + ",\n" + requestTime + ", \nsession_ids=" + session_ids);
        GSAnalyticsEvent.getInstance().noCoreEvent("199", "网络请求结果：" + requestTime, "" + System.currentTimeMillis(), busData, null);
    }

    /**
     * Returns the row count of the local table matching the stored log type; any other type,
     * including the empty default, gives 0.
     */
    private int getRemainCount() {
        if (requestType.equals("core")) {
            return GSAnalyticsCoreDBHelper.getEventRowCount();
        } else if (requestType.equals("no_core")) {
            return GSAnalyticsNoCoreDBHelper.getEventRowCount();
        } else if (requestType.equals("realTime")) {
            return GSAnalyticsRealTimeDBHelper.getRealTimeEventRowCount();
        }
        return 0;
    }

    /**
     * Reads line by line with the platform default charset and appends "\n" after each line, so a
     * body "a\r\nb" becomes "a\nb\n". A read error keeps what was read so far, and the stream is
     * closed in every case.
     */
    private String getContent(InputStream inputStream) {
        String content = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void logRequest(Exception e) {
        switch (requestType) {
            case "core":
                GSAnalyticsLogger.logCore(e);
                break;
            case "no_core":
                GSAnalyticsLogger.logNoCore(e);
                break;
            case "realTime":
                GSAnalyticsLogger.logReal(e);
                break;
            default:
                GSAnalyticsLogger.logAll(e);
                break;
        }
    }

    /**
     * Routes the message to the per-type log matching requestType; any other value goes to logAll.
     */
    private void logRequest(String s) {
        if (requestType.equals("core")) {
            GSAnalyticsLogger.logCore(s);
        } else if (requestType.equals("no_core")) {
            GSAnalyticsLogger.logNoCore(s);
        } else if (requestType.equals("realTime")) {
            GSAnalyticsLogger.logReal(s);
        } else {
            GSAnalyticsLogger.logAll(s);
        }
    }

}
