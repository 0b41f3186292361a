/*
 * Fallback IPay: it supports no methods, ignores delayed init and the extension, and answers every
 * pay with a failure posted through FENLETIX, so the game's callback arrives later on
 * mainHandler's thread rather than inside pay.
 */
package com.gs.sdk.impl;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.api.IPay;

/**
 * Used when no pay plugin is listed: a pay answers the game with UN_SUPPORT.
 */
public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void delayInitSDK() {
    }

    @Override
    public void pay(PayParams payParams) {
        FENLETIX.getInstance().onFailListenerResult(GSCode.UN_SUPPORT, "method_pay", "no pay plugin");
    }

    @Override
    public void setExtension(String extension) {
    }
}
