/*
 * Holds the anti-addiction plugin that init fetches from PluginFactory and passes login, pay and
 * logout through it; with no plugin, pay and logout do nothing.
 */
package com.gs.sdk.plugin;

import com.gs.sdk.Constants;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.plugin.api.IAntiAddiction;
import com.gs.sdk.utils.LogUtils;

/**
 * Routes anti-addiction to the plugin listed for it; without one, a login answer goes straight to
 * the game.
 */
public class GSAntiAddiction {
    private static final GSAntiAddiction instance = new GSAntiAddiction();
    /**
     * Null until init, and stays null when PluginFactory has none, so calling the other methods
     * before init behaves as having no plugin.
     */
    private IAntiAddiction antiPlugin;

    public static GSAntiAddiction getInstance() {
        return instance;
    }

    public void init() {
        antiPlugin = (IAntiAddiction) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ANTI_ADDICTION);
        if (antiPlugin == null) {
            LogUtils.d("no anti-addiction plugin");
        } else {
            antiPlugin.initAntiAddiction();
        }
    }

    public void updateAntiAddiction(String loginResult) {
        if (antiPlugin == null) {
            // loginResult is passed on unchanged as the success data.
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.LOGIN_SUCCESS, "method_login", loginResult);
        } else {
            antiPlugin.updateAntiAddiction(loginResult);
        }
    }

    public void callPayAddiction(String message) {
        if (antiPlugin != null) {
            antiPlugin.payAntiAddiction(message);
        }
    }

    public void stopAntiAddiction() {
        if (antiPlugin != null) {
            // Always passes "logout" as the stop action, whatever the caller's reason.
            antiPlugin.stopAntiAddiction("logout");
        }
    }
}
