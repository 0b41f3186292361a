package com.dralanix.uniwebview;

import java.util.HashMap;
import java.util.Map;

public final class ErrorFactory {

    /**
     * create(null, -2, null) yields WebViewError("", "-2", "", null): userInfo exists only with a
     * URL, and message is never null.
     */
    public static WebViewError create(String url, int code, String msg) {
        Map<String, Object> userInfo = null;
        if (url != null) {
            userInfo = new HashMap<>();
            userInfo.put("failingURL", url);
        }

        String message = msg;
        if (msg == null) {
            message = "";
        }
        return new WebViewError("", String.valueOf(code), message, userInfo);
    }
}
