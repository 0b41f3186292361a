/*
 * Routes game payment requests to a pay plugin and records analytics around them. init asks
 * PluginFactory for the pay-type plugin and falls back to SimpleDefaultPay. pay wraps the order
 * extension in JSON and sends tracking events. It then asks GSCheckResult to create the server
 * order. On success it copies the returned order id, server extension and notify URL into the
 * params and hands them to the plugin. On failure it reports GSCode.PAY_FAILED through FENLETIX.
 * currPayParams keeps the latest params, and payAnalytics falls back to them. startWaitting and
 * stopWaitting drive a loading dialog and the isPaying flag.
 */
package com.gs.sdk.plugin;

import android.text.TextUtils;

import com.gs.sdk.GSEvent;
import com.gs.sdk.Constants;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.impl.SimpleDefaultPay;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.api.IPay;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.GSCheckResult;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.loading.GSDefaultLoadingDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.pack.PackUtils;

import java.util.HashMap;
import java.util.Map;

public class GSPay {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GSPay instance;

    /**
     * Set by startWaitting and cleared by its delayed task 2000 ms later, whether or not the
     * payment has finished by then.
     */
    private boolean isPaying = false;


    /**
     * Written by pay and read through getCurrPayParams and by payAnalytics when it is given null
     * params.
     */
    private volatile PayParams currPayParams = null;

    private IPay payPlugin;

    public static GSPay getInstance() {
        if (instance == null) {
            instance = new GSPay();
        }
        return instance;
    }

    public void init() {
        // initPlugin returns null when sdk_plugins.xml listed no pay-type class or the class could
        // not be built. The default then gives isSupport and pay a non-null target.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public void startWaitting() {
        isPaying = true;
        // The dialog is shown only outside mainland packs, but stopWaitting dismisses it in every
        // case.
        if (!PackUtils.getInstance().isMainland()) {
            GSDefaultLoadingDialog.getInstance(GSActivityUtils.getTopActivity()).show();
        }
        // The delay is 2 * 1000L = 2000 ms, posted to the main thread.
        FENLETIX.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                isPaying = false;
                stopWaitting();
            }
        }, 2 * 1000L);
    }

    public boolean isPaying() {
        return isPaying;
    }

    public void stopWaitting() {
        GSDefaultLoadingDialog.getInstance(GSActivityUtils.getTopActivity()).dismiss();
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) {
            LogUtils.d("支付功能没有实现，请检查【SDK平台】配置");
            return false;
        }

        return payPlugin.isSupportMethod(method);
    }

    /**
     * Held across calls, so the same value is merged into every later pay. When not empty it must
     * be JSON object text, because pay parses it with JSON.parseObject.
     */
    private String extension;

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void pay(PayParams data) {
        currPayParams = data;
        payAnalytics(true, 1010, "GS_PAY_CALL_SUCCESS", "GS支付接口调用", data);
        GSEvent.getInstance().event(90001, "method_pay");
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_PAY, "支付组件");
        // The caller's extension is nested under the key "extension". For example, a stored
        // {"a":1} with caller extension "x" becomes {"a":1,"extension":"x"}, and with nothing
        // stored it becomes {"extension":"x"}. currPayParams and data are the same object, so data
        // is changed too.
        if (!TextUtils.isEmpty(extension)) {
            JSONObject j = JSON.parseObject(extension);
            j.put("extension", currPayParams.getExtension());
            currPayParams.setExtension(j.toString());
        } else {
            JSONObject j = new JSONObject();
            j.put("extension", currPayParams.getExtension());
            currPayParams.setExtension(j.toString());
        }
        LogUtils.d("支付参数打印：" + currPayParams.toString());
        GSEvent.getInstance().event(90002, "method_pay");
        //埋点
        Map m = JSON.parseObject(JSON.toJSONString(currPayParams),Map.class);
        m.put("$event_status","0");
        m.put("$event_message", "GSSDK创建订单接口被调用");
        m.put("$sdkid", FENLETIX.getInstance().getUtResult().getUserId());
        GSAction.getInstance().channelEvent("pay","event_pay_order_gscreate_api_call",m);
        payAnalytics(true, 1020, "GS_PAY_CREATE_ORDER", "GS创建订单开始", data);
        // The order is created asynchronously. Both callbacks dismiss the loading dialog first.
        GSCheckResult.getInstance().checkAuthCreateOrder(currPayParams, new ISDKListener() {
            @Override
            public void onSuccess(int code, String msg, Object o) {
                stopWaitting();
                GSEvent.getInstance().event(90003, "method_pay");
                // The success payload must be JSON object text. The order id is read from the key
                // "orderID".
                JSONObject json = JSON.parseObject(o.toString());
                data.setOrderId(json.getString("orderID"));
                data.setServerExtension(json.getString("extension"));
                String notifyUrl = json.getString("notifyUrl");
                // When the top level has no notifyUrl, the URL is looked up inside a nested
                // extension object. Any exception from that lookup is logged, and notifyUrl keeps
                // the empty value it was read with.
                if (TextUtils.isEmpty(notifyUrl)) {
                    try {
                        JSONObject extensionJson = json.getJSONObject("extension");
                        if (extensionJson != null && extensionJson.containsKey("notifyUrl")) {
                            notifyUrl = extensionJson.getString("notifyUrl");
                        }
                    } catch (Exception error) {
                        LogUtils.d("extension is not json object, error");
                    }
                }
                data.setPayNotifyUrl(notifyUrl);

                // The "orderId" spelling is used only when "orderID" produced an empty id.
                if (TextUtils.isEmpty(data.getOrderId()) && json.containsKey("orderId")) {
                    data.setOrderId(json.getString("orderId"));
                }
                payAnalytics(true, 1030, "GS_PAY_CREATE_ORDER_SUCCESS", "GS创建订单成功", data);
                // Only this success path reaches the plugin's pay.
                payPlugin.pay(data);
            }

            @Override
            public void onFaile(int code, String msg, String errorMsg) {
                stopWaitting();
                LogUtils.d("onFaile , error: " + errorMsg);
                // The error text goes to the anti-addiction handler before the failure listener
                // receives PAY_FAILED.
                GSAntiAddiction.getInstance().callPayAddiction(errorMsg);
                GSEvent.getInstance().event(90005, "method_pay");
                payAnalytics(false, 1040, "GS_PAY_CREATE_ORDER_FAILED", "GS创建订单失败", data);
                FENLETIX.getInstance().onFailListenerResult(GSCode.PAY_FAILED, "method_pay", errorMsg);
            }
        });
    }

    public void delayInitSDK() {
        if (isPluginInited()) {
            payPlugin.delayInitSDK();
        }
    }

    public PayParams getCurrPayParams() {
        return currPayParams;
    }

    private boolean isPluginInited() {
        if (payPlugin == null) {
            LogUtils.e("The pay plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }


    //==================
    //渠道支付埋点
    public void payAnalytics(boolean isSuccess, int stepId, String stepName, String sdkExtend, PayParams p) {
        // Passing null uses the params stored by the last pay call.
        if (p == null) {
            p = currPayParams;
        }
        LogUtils.d("payAnalytics，isSuccess: " + isSuccess + " , step_id：" + stepId + " , step_name：" + stepName + " ,sdk_extend： " + sdkExtend + " , " + p.toString());
        Map<String, String> pd = new HashMap<>();
        pd.put("step_id", String.valueOf(stepId));
        pd.put("step_name", stepName);
        pd.put("sdk_extend", sdkExtend);
        pd.put("sdk_account", FENLETIX.getInstance().getUtResult().getSdkUserName());
        // At steps 1010 and 1020 this holds whatever id the caller set. From step 1030 on the
        // success path, it holds the id returned by the server.
        pd.put("fenletix_order_id", p.getOrderId());
        pd.put("sdk_order_id", "");
        pd.put("sdk_product_id", p.getProductId());

        pd.put("currency", p.getCurrencyCode());
        pd.put("amount", String.valueOf(p.getPrice()));
        GSAnalytics.getInstance().event("play_best_pay_analytics", pd);
    }

}
