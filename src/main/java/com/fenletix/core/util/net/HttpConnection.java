/*
 * Shares one OkHttpClient with 10-second connect and read timeouts. Each post serializes its body
 * with fastjson, optionally layers a RetryInterceptor on a derived client and enqueues the call.
 * callBack runs on an OkHttp worker thread and gets the status as text: "-1" for transport
 * failures, the HTTP code otherwise, with only 2xx going to onResponse.
 */
package com.fenletix.core.util.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fenletix.agreement.network.RetryInterceptor;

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
 * Posts JSON asynchronously. With a hostMap, RetryInterceptor tries a failed call (no answer, or a
 * status other than 2xx) once more with its "coreSecondHost" in place of its "coreHost" in the url.
 */
public class HttpConnection {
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
        String body = JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
        // newBuilder shares the base client's connection pool and dispatcher, so this per-call
        // client is cheap; without a hostMap the plain client is used and no retry happens.
        OkHttpClient caller = hostMap == null ? client : client.newBuilder()
                .addInterceptor(new RetryInterceptor(hostMap.get("coreHost"), hostMap.get("coreSecondHost")))
                .build();
        // The body is posted as UTF-8 JSON to the url as given; with a hostMap the interceptor may
        // swap the host on retry.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body)).build();
        caller.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts, refused connections and cancelled calls arrive here with code "-1"; a
                // null message becomes the text null.
                callBack.onFailure("-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read before the status is checked, so error bodies reach
                // onFailure too, and string() closes the body. Example: a 404 with body "not
                // found" calls onFailure("404", "not found").
                String text = response.body() == null ? "" : response.body().string();
                // isSuccessful is true for codes 200 to 299; a redirect that OkHttp did not follow
                // lands in onFailure. If reading the body above throws, neither callBack method is
                // reached from here.
                if (response.isSuccessful()) {
                    callBack.onResponse(String.valueOf(response.code()), text);
                } else {
                    callBack.onFailure(String.valueOf(response.code()), text);
                }
            }
        });
    }
}
