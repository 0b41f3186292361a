/*
 * User plugin for the UC channel that forwards login, logout, exit and role upload to the UCSDK
 * singleton, whose results reach FENLETIX later through its event receiver. Constructing an
 * instance starts UC initialization.
 */
package com.fenletix.uc;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSUserAdapter;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.utils.Arrays;

public class GSUCUser extends GSUserAdapter {

    private static final String[] supportMethods = {
            "delayInitSDK",
            "login",
            "logout",
            "exit",
            "delayInitSDK",
            "uploadRole"};

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportMethods, method);
    }

    public GSUCUser() {
        super();
        // Starts UC setup; its success or failure is reported later as an init listener result.
        UCSDK.getInstance().init();
    }

    @Override
    public void login() {
        UCSDK.getInstance().login();
    }


    @Override
    public void logout() {
        UCSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        UCSDK.getInstance().exit();
    }

    @Override
    public void uploadRole(RoleParams roleParams) {
        UCSDK.getInstance().submit(roleParams);
    }



    @Override
    public void authSuccess() {
        // Stores the SDK user ID as the pay extension's account_id first, then lets UCSDK adjust
        // the auth result.
        new GSUCPay().setExtension(FENLETIX.getInstance().getUtResult().getSdkUserID());
        UCSDK.getInstance().authSuccess();
    }

}
