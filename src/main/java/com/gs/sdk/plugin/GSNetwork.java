/*
 * One shared instance whose init only logs; postContentRequest hands the params and host map to
 * HttpConnection and turns its callback into Messages for the caller's Handler.
 */
package com.gs.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.fenletix.core.util.net.HttpConnection;
import com.fenletix.core.util.net.OKCallBack;
import com.gs.sdk.utils.LogUtils;

import java.util.Map;

/**
 * The SDK server's requests: POSTs the params as JSON (to the parked host when the domain fails)
 * and hands the handler a Message, what 0 with the body or what 1 with the error text.
 */
public class GSNetwork {
    private static final GSNetwork instance = new GSNetwork();

    public static GSNetwork getInstance() {
        return instance;
    }

    public void init() {
        LogUtils.d("GSNetwork ready");
    }

    public void postContentRequest(Map<String, String> hostMap, String url, Map<String, Object> params,
                                   Map<String, Object> headers, Handler handler) {
        HttpConnection.getInstance().postWithJson(hostMap, url, params, new OKCallBack() {
            @Override
            public void onResponse(String code, String body) {
                // Message.obtain sets the handler as target, so the message is handled on that
                // handler's looper thread, whichever thread the callback ran on.
                handler.sendMessage(Message.obtain(handler, 0, body));
            }

            @Override
            public void onFailure(String code, String body) {
                // Code and body are folded into one string, such as "request failed (500): ...".
                handler.sendMessage(Message.obtain(handler, 1, "request failed (" + code + "): " + body));
            }
        });
    }
}
