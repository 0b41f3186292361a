/*
 * Sends one POST of a JSON payload over HttpURLConnection and reports the outcome to a
 * CallBackListener. The setters store the url, the payload (also encoded to UTF-8 bytes), the
 * listener, the retry count and the request type. execute needs the url, data and listener set
 * first. It lists the payload's event ids and sends the bytes, then calls onSuccess for status 200
 * and onFailure otherwise. Each call passes the request type and whether every event is a 199.
 */
package com.fenletix.client.android.analytics.common.net.http;

import com.fenletix.client.android.analytics.GSAnalyticsEventManager;
import com.fenletix.client.android.analytics.GSAnalyticsLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * 具体网络请求实现
 */
public class GSHttpRequest implements IHttpRequest {
    private HttpURLConnection urlConnection;
    private byte[] dataBytes;
    private String url;
    private String data;
    /**
     * Milliseconds, used for both the connect and read timeouts; the constructor sets it to 8000
     * overseas and 5000 otherwise.
     */
    private int timeOut = 5000;
    /**
     * Used here only in the log line written at the start of execute.
     */
    private int retryCount = 1;
    private String requestType = "core";
    /**
     * Starts true and only getSessionId can clear it. It runs at the start of execute, so the flag
     * is settled before either callback.
     */
    private boolean isAllNetWork = true;//全部是199事件

    private CallBackListener callBackListener;

    public GSHttpRequest() {
        if (GSAnalyticsEventManager.getInstance().isOverSea()) {
            timeOut = 8000;
        } else {
            timeOut = 5000;
        }
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        logRequest("当前域名请求：" + this.url);
    }

    @Override
    public void setData(String data) {
        this.data = data;
        putClipboard(data);
        try {
            // If encoding fails, dataBytes stays null, and the write in execute then throws before
            // any callback; the catch turns that into onFailure.
            dataBytes = data.getBytes("utf-8");
        } catch (Exception e) {
            GSAnalyticsLogger.logAll(new RuntimeException("数据转换异常"));
        }
    }

    @Override
    public void setListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    @Override
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    private void putClipboard(String data) {
    }

    /**
     * 日志记录
     */
    private void logRequest(String s) {
        // Every request type ends in logAll here, whereas the Exception overload below picks a
        // per-type log.
        if (requestType.equals("core")) {
            GSAnalyticsLogger.logAll(s);
        } else if (requestType.equals("no_core")) {
            GSAnalyticsLogger.logAll(s);
        } else if (requestType.equals("realTime")) {
            GSAnalyticsLogger.logAll(s);
        } else {
            GSAnalyticsLogger.logAll(s);
        }
    }

    /**
     * 日志记录
     */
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

    @Override
    public void execute() {
        // Taken before connecting; it becomes $request_time in the 199 event, so the event
        // measures from the start of the attempt.
        String requestTime = String.valueOf(System.currentTimeMillis());
        // Must run before either callback because it sets isAllNetWork from the payload.
        String session_ids = getSessionId();
        // Set once the listener has heard the outcome, so that the catch below never answers twice.
        boolean answered = false;
        // Tells apart a throw from inside onSuccess (only logged) and one from inside onFailure
        // (rethrown).
        boolean succeeded = false;
        try {
            logRequest("第 " + retryCount + " 次，网络请求链接：" + url + "，超时时间：" + timeOut + "，参数：" + session_ids);
            // 使用URL对象创建
            URL urlLink = new URL(url);
            // 打开url链接，获取Connect链接对象
            urlConnection = (HttpURLConnection) urlLink.openConnection();
            // 设置链接超时时间
            urlConnection.setConnectTimeout(timeOut);
            // 设置post请求不使用缓存
            urlConnection.setUseCaches(false);
            // 设置http请求是否自动重定向
            urlConnection.setInstanceFollowRedirects(true);
            // 设置读取数据超时
            urlConnection.setReadTimeout(timeOut);
            // 开启下载数据功能
            urlConnection.setDoInput(true);
            // 开启上传数据功能
            urlConnection.setDoOutput(true);
            // 设置post请求方式
            urlConnection.setRequestMethod("POST");
            // 设置发送数据的类型
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            urlConnection.connect();
            // 用getOutputStream（）方法，获取输出流，向服务器传递数据
            OutputStream os = urlConnection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(os);
            bos.write(dataBytes);
            bos.flush();
            os.close();
            bos.close();
            // Any other code, for example 500 or 204, is reported through onFailure with no body
            // read.
            if (urlConnection.getResponseCode() == 200) {
                // 链接成功，接受数据
                InputStream inputStream = urlConnection.getInputStream();
                // The flags are set before the callback so that a throw from inside onSuccess is
                // classified correctly by the catch.
                answered = succeeded = true;
                callBackListener.onSuccess(inputStream, url, requestTime, session_ids, requestType, isAllNetWork);
            } else {
                answered = true;
                callBackListener.onFailure(url, requestTime, session_ids, requestType, isAllNetWork);
            }
        } catch (Exception e) {
            // A throw from onSuccess is only logged, and the one from onFailure (unchecked) goes on
            // to the caller. The call below sits outside the try, so anything onFailure throws
            // leaves execute after the finally block disconnects.
            if (succeeded) {
                logRequest(e);
            } else if (answered) {
                throw (RuntimeException) e;
            } else {
                // Reached when connecting, writing or reading the status fails, for example on a
                // timeout or refused connection, before any callback ran.
                callBackListener.onFailure(url, requestTime, session_ids, requestType, isAllNetWork);
            }
        } finally {
            // 最后走的，在 finally 中，所以终止上传请求和关闭连接
            if (urlConnection != null) {
                // Runs on every path, including when onFailure's exception is on its way out, so
                // the connection is always released.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Parses the payload as a list of JSON objects and joins their $event_id values, each followed
     * by a comma. For example, ids "12" and "199" give "12,199," and clear isAllNetWork. On a
     * parse error it logs, returns "" and leaves the flag unchanged, and an empty list keeps it
     * true.
     */
    private String getSessionId() {
        String ids = "";
        try {
            List<JSONObject> objs = JSONArray.parseObject(data, List.class);
            StringBuilder idList = new StringBuilder();
            for (JSONObject obj : objs) {
                if (!Objects.equals(obj.get("$event_id"), "199")) {
                    this.isAllNetWork = false;
                }
                idList.append(obj.get("$event_id")).append(",");
            }
            return idList.toString();
        } catch (Exception ex) {
            logRequest(ex);
        }
        return ids;
    }
}
