/*
 * Plugin type codes with getPluginName for their display labels; any code outside the three gives
 * a label that carries the number.
 */
package com.gs.sdk;

/**
 * Plugin types, as assets/sdk_plugins.xml lists them.
 */
public class Constants {
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_ANTI_ADDICTION = 3;

    public static String getPluginName(int type) {
        switch (type) {
            case PLUGIN_TYPE_USER:
                return "用户";
            case PLUGIN_TYPE_PAY:
                return "支付";
            case PLUGIN_TYPE_ANTI_ADDICTION:
                return "防沉迷";
            default:
                // For example, type 7 gives "未知(7)".
                return "未知(" + type + ")";
        }
    }
}
