/*
 * OkHttp interceptor that replaces the host prefix of a failing request's url with the backup host
 * and proceeds once more. The second attempt's response or exception is returned as is, and
 * because it calls proceed twice it belongs among application interceptors.
 */
package com.fenletix.agreement.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A call to host that fails (no answer, or a status other than 2xx) is tried once more on
 * backHost.
 */
public class RetryInterceptor implements Interceptor {
    private final String host;
    private final String backHost;

    public RetryInterceptor(String host, String backHost) {
        this.host = host;
        this.backHost = backHost;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Retry applies only when both hosts are set and the url begins with host, e.g. host H and
        // url H/a/b become backHost + /a/b.
        boolean canRetry = !TextUtils.isEmpty(host) && !TextUtils.isEmpty(backHost) && url.startsWith(host);
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful() || !canRetry) {
                return response;
            }
            // The failed response is closed before the second call so its body is not left open.
            response.close();
        } catch (IOException e) {
            if (!canRetry) {
                throw e;
            }
        }
        return chain.proceed(request.newBuilder().url(backHost + url.substring(host.length())).build());
    }
}
