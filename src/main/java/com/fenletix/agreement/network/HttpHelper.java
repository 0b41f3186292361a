/*
 * Sends the privacy-agreement update request as a JSON POST through one shared OkHttp client and
 * reports the outcome to a caller's Handler as a Message. The constructor reads the primary and
 * parked domains once from the host params and passes both to a RetryInterceptor, so every later
 * request goes through that one client. post builds headers from the oneID map, falls back to a
 * URL built from the primary domain, and enqueues the call asynchronously. Replies arrive as what
 * 0 with the body text on a response, or what 1 with an error text on failure, a missing body or
 * an empty host.
 */
package com.fenletix.agreement.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.HostUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 请求协议更新类
 */
public class HttpHelper {
    String host;
    String backHost;

    // 请求类型：1、get 2、post
    private final static int REQUEST_GET = 1;
    private final static int REQUEST_POST = 2;

    /**
     * Built once per process; the 5-second connect, write and read timeouts apply to every request
     * it sends.
     */
    private OkHttpClient client;

    private volatile static HttpHelper instance = null;

    /**
     * Double-checked locking on the volatile field makes concurrent first callers share a single
     * instance, so the host lookup and client build run once.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    private HttpHelper() {
        host = "";
        backHost = "";
        // Domains come from the "fenleTix" host params. If "domain" is empty, host stays empty and
        // post() fails fast without a network call.
        JSONObject hostMap = HostUtils.getInstance().getHostParams("fenleTix");
        GSLogger.d("Agreement", "agreement host map is :" + hostMap.toJSONString());
        host = hostMap.getString("domain");
        backHost = hostMap.getString("domainParked");
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(host, backHost))
                .build();
    }


    /**
     * Returns at once; the result reaches the Handler later, from the OkHttp callback thread, and
     * is processed on the Handler's own looper. An empty url falls back to the primary domain plus
     * the path, e.g. domain "D" gives "D/privacy/agreement".
     */
    public void post(String url, JSONObject params, Handler requestHandle) {
        if (TextUtils.isEmpty(host)) {
            Message msg = new Message();
            msg.obj = "host url is empty";
            msg.what = REQUEST_GET;
            requestHandle.sendMessage(msg);
            return;
        }
        // Headers are rebuilt on every call, so any change in the oneID map appears in the next
        // request.
        Map<String, String> header = getHeader();
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString()
        );
        if (TextUtils.isEmpty(url)) {
            url = host + "/privacy/agreement";
        }
        GSLogger.d("Agreement", "agreement requestService Url：" + url);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(builder.build())
                .build();
        Callback callback = httpCallback(requestHandle);
        client.newCall(request).enqueue(callback);
    }

    /**
     * 请求结果回调
     */
    private Callback httpCallback(Handler requestHandle){
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLogger.d("Agreement", "onFailure： " + e.getMessage());

                Message msg = new Message();
                msg.obj = e.getMessage();
                msg.what = REQUEST_GET;
                requestHandle.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 返回请求结果
                Message msg = new Message();
                // A missing body is reported as what 1 with an empty string; any response that has
                // a body, whatever its HTTP status, is passed on as what 0 with the full text.
                if (response == null || response.body() == null) {
                    msg.obj = "";
                    msg.what = REQUEST_GET;

                } else {
                    // string() reads the whole body on the OkHttp worker thread, not on the
                    // Handler's thread.
                    msg.obj = response.body().string();
                    msg.what = 0;
                }
                requestHandle.sendMessage(msg);
            }
        };
    }

    /**
     * 获取请求header
     */
    private Map<String, String> getHeader() {
        // Values are turned into strings by concatenation, so a null value is sent as the text
        // "null" instead of being skipped.
        Map<String, String> map = new HashMap<>();
        Map<String, String> oneID = FENLETIX.getInstance().getOneID();
        Set<String> keySet = oneID.keySet();
        for (String key : keySet) {
            map.put(key, "" + oneID.get(key));
        }
        return map;
    }
}
