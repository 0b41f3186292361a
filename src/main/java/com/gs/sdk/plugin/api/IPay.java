/*
 * Declares a pay plugin's calls: support query, delayed init, the pay itself and an extension
 * setter.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.params.PayParams;

public interface IPay {

    boolean isSupportMethod(String method);

    void delayInitSDK();

    void pay(PayParams payParams);

    void setExtension(String extension);
}
