package com.fenletix.core.util.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fenletix.core.util.log.GSLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON asynchronously. A failed call (no answer, or a status other than 2xx) is tried once
 * more with hostMap's "coreSecondHost" in place of its "coreHost" in the url.
 */
public class HttpConnection {
    private static final String TAG = "HttpConnection";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final HttpConnection instance = new HttpConnection();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpConnection getInstance() {
        return instance;
    }

    public void postWithJson(Map<String, String> hostMap, String url, Object json, OKCallBack callBack) {
        // Null values are kept, as the request signs count them ("key=null").
        post(hostMap, url, JSON.toJSONString(json, SerializerFeature.WriteMapNullValue), callBack, true);
    }

    private void post(Map<String, String> hostMap, String url, String body, OKCallBack callBack, boolean firstTry) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(url, "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callBack.onResponse(String.valueOf(response.code()), text);
                } else {
                    failed(url, String.valueOf(response.code()), text);
                }
            }

            private void failed(String url, String code, String message) {
                String host = hostMap == null ? null : hostMap.get("coreHost");
                String second = hostMap == null ? null : hostMap.get("coreSecondHost");
                if (firstTry && host != null && !host.isEmpty() && second != null && second.startsWith("http")
                        && url.startsWith(host)) {
                    GSLogger.d(TAG, "post " + url + " failed (" + code + "), trying " + second);
                    post(hostMap, second + url.substring(host.length()), body, callBack, false);
                } else {
                    callBack.onFailure(code, message);
                }
            }
        });
    }
}
