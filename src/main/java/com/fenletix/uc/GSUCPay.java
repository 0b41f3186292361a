/*
 * Payment plugin for the UC channel: pay requests go straight to the UCSDK singleton, and
 * setExtension wraps an account ID as JSON before handing it to GSPay.
 */
package com.fenletix.uc;

import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.api.IPay;
import com.gs.sdk.utils.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GSUCPay implements IPay {

    private static final String[] supportMethods = {
            "delayInitSDK",
            "setExtension",
            "pay"
    };



    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportMethods, method);
    }

    /**
     * Empty body; UC initialization is started from GSUCUser's constructor instead.
     */
    @Override
    public void delayInitSDK() {

    }

    @Override
    public void pay(PayParams payParams) {
        UCSDK.getInstance().payWithUC(payParams);
    }

    @Override
    public void setExtension(String extension) {
        JSONObject gsExtension = new JSONObject();
        try {
            // Produces {"account_id": extension}; GSUCUser.authSuccess passes the SDK user ID
            // here.
            gsExtension.put("account_id", extension);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        GSPay.getInstance().setExtension(gsExtension.toString());
    }
}
