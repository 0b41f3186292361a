/*
 * Declares the hooks an anti-addiction plugin offers; GSAntiAddiction drives init, update, stop
 * and pay.
 */
package com.gs.sdk.plugin.api;

public interface IAntiAddiction {

    void initAntiAddiction();

    /** Takes the server's login answer; the plugin decides when the login reaches the game. */
    void updateAntiAddiction(String loginResult);

    /**
     * GSAntiAddiction always passes "logout" here.
     */
    void stopAntiAddiction(String stopAction);

    /** Takes an order refusal code such as "-20002". */
    void payAntiAddiction(String consumeAmount);

    void delayInitSDK();

    boolean isSupportMethod(String method);
}
