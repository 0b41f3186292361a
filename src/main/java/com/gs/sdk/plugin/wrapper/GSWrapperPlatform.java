/*
 * Turns the game's string maps into calls on GSUser and GSPay, either serializing a map to JSON
 * text or converting it into a bean through a JSON round trip.
 */
package com.gs.sdk.plugin.wrapper;

import com.alibaba.fastjson.JSON;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;

import java.util.Map;

/**
 * The "platform" module the game calls through FENLETIX.call: account and pay. Params come as
 * strings by the bean's property names.
 */
public class GSWrapperPlatform {

    public void login() {
        GSUser.getInstance().login();
    }

    public void login(Map<String, String> params) {
        GSUser.getInstance().login(JSON.toJSONString(params));
    }

    public void logout() {
        GSUser.getInstance().logout();
    }

    public void switchUser() {
        GSUser.getInstance().switchUser();
    }

    public void exit() {
        GSUser.getInstance().exit();
    }

    public void bindUser() {
        GSUser.getInstance().bindUser();
    }

    public void openAccountCenter() {
        GSUser.getInstance().openAccountCenter();
    }

    public void openAccountCenter(Map<String, String> params) {
        GSUser.getInstance().openAccountCenter(JSON.toJSONString(params));
    }

    public void realNameRegister() {
        GSUser.getInstance().realNameRegister();
    }

    /**
     * Delayed init reaches the account side first, then pay.
     */
    public void delayInitSDK() {
        GSUser.getInstance().delayInitSDK();
        GSPay.getInstance().delayInitSDK();
    }

    public void uploadRole(Map<String, String> params) {
        // Keys matching RoleParams properties are set and the rest dropped:
        // {"roleID":"r1","roleLevel":"5"} yields roleID r1 and level "5"; without roleLevel the
        // bean keeps "0".
        GSUser.getInstance().uploadRole(JSON.parseObject(JSON.toJSONString(params), RoleParams.class));
    }

    /** Shows the loading wait, then creates the order and pays through the channel. */
    public void pay(Map<String, String> params) {
        GSPay.getInstance().startWaitting();
        // The same round trip converts text to ints, so "price":"600" becomes 600, and a map
        // without buyNum keeps 1.
        GSPay.getInstance().pay(JSON.parseObject(JSON.toJSONString(params), PayParams.class));
    }
}
