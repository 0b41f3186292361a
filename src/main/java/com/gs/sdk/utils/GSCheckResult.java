/*
 * Both calls go through request(), so the IRequest used can be changed in one place; results come
 * back only through the listener, never as a return value.
 */
package com.gs.sdk.utils;

import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.net.module.IRequest;
import com.gs.sdk.net.module.fenletix.FENLETIXRequest;
import com.gs.sdk.params.PayParams;

/**
 * Hands login verification and order creation to the SDK server's request.
 */
public class GSCheckResult {
    private static final GSCheckResult instance = new GSCheckResult();

    public static GSCheckResult getInstance() {
        return instance;
    }

    public void checkAuthResult(String jsonParams, ISDKListener listener) {
        request().checkAuthResult(jsonParams, listener);
    }

    public void checkAuthCreateOrder(PayParams params, ISDKListener listener) {
        request().checkAuthCreateOrder(params, listener);
    }

    private IRequest request() {
        // A new FENLETIXRequest per call, so nothing is shared between calls from here.
        return new FENLETIXRequest();
    }
}
