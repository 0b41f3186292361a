/*
 * Declares the two server calls, each answering through the given listener rather than a return
 * value.
 */
package com.gs.sdk.net.module;

import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.params.PayParams;

/**
 * The SDK server's login verification and order creation.
 */
public interface IRequest {

    void checkAuthResult(String jsonParams, ISDKListener listener);

    void checkAuthCreateOrder(PayParams params, ISDKListener listener);
}
