/*
 * Answers every account call it overrides by reporting failure to FENLETIX's fail listener through
 * one shared helper, so each result carries UN_SUPPORT and the same reason text; calls not
 * overridden keep the adapter's behavior.
 */
package com.gs.sdk.impl;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.GSUserAdapter;

/**
 * Used when no account plugin is listed: each call with a result answers the game with
 * UN_SUPPORT.
 */
public class SimpleDefaultUser extends GSUserAdapter {

    private static void unsupported(String method) {
        FENLETIX.getInstance().onFailListenerResult(GSCode.UN_SUPPORT, method, "no account plugin");
    }

    @Override
    public void login() {
        unsupported("method_login");
    }

    @Override
    public void switchUser() {
        unsupported("method_logout");
    }

    @Override
    public void logout() {
        unsupported("method_logout");
    }

    @Override
    public void exit() {
        unsupported("method_exit");
    }
}
