/*
 * Builds, signs and posts the SDK's login-verification and order-creation requests, then turns
 * each server reply into SDK state, listener callbacks and analytics events. Each public request
 * method fills the shared requestParams map with app, channel and package ids plus device info,
 * signs it with createSign, and posts it on the UI thread through GSNetwork. A RequestHandler made
 * for that one request gets the reply and picks its parser by request type: 0 for the old login, 3
 * for the new login, anything else for orders. Login parsers store a UTResult on FENLETIX, and the
 * order parser reports to the caller's listener.
 */
package com.gs.sdk.net.module.fenletix;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.net.module.IRequest;
import com.gs.sdk.net.module.data.BaseResult;
import com.gs.sdk.net.module.data.LoginResult;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSAction;
import com.gs.sdk.plugin.GSAntiAddiction;
import com.gs.sdk.plugin.GSCps;
import com.gs.sdk.plugin.GSNetwork;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.Utils;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.pack.HostUtils;
import com.fenletix.core.util.pack.PackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FENLETIXRequest implements IRequest {
    /**
     * Set once in the constructor and sent as strings in every request; packageId is always 0
     * here.
     */
    private int appId;
    private int channelId;
    private int packageId;
    /**
     * Replaced with a new map by each request method, then read by the UI-thread runnable that
     * posts it.
     */
    private Map<String, Object> requestParams;//请求参数
    private Map<String, Object> hostParams = new HashMap<>();
    /**
     * Host settings handed to every postContentRequest call; it holds only coreHost and
     * coreSecondHost, each an empty string when the host config lacks the value.
     */
    private Map<String, String> fenleTix = new HashMap<>();

    /**
     * Integer.parseInt throws NumberFormatException if the app id or current channel is not
     * numeric, so FENLETIX must be set up before this is built.
     */
    public FENLETIXRequest() {
        appId = Integer.parseInt(FENLETIX.getInstance().getAppID());
        channelId = Integer.parseInt(FENLETIX.getInstance().getCurrChannel());
        packageId = 0;
        hostParams = HostUtils.getInstance().getHostParams("fenleTix");
        fenleTix.put("coreHost", hostParams.get("domain") == null ? "" : String.valueOf(hostParams.get("domain")));
        fenleTix.put("coreSecondHost", hostParams.get("domainParked") != null ? String.valueOf(hostParams.get("domainParked")) : "");
    }

    /**
     * Device and version data, sent as the JSON string sdkExtension so that it is covered by the
     * sign like every other field.
     */
    private Map<String, String> getSdkExtension() {
        Map<String, String> temp = new HashMap<>();
        temp.put("deviceId", FENLETIX.getInstance().getDeviceId());
        temp.put("appVersion", EnvUtils.getInstance().getStringFromEnv("app_version", ""));
        temp.put("appVersionCode", EnvUtils.getInstance().getStringFromEnv("app_version_code", ""));
        temp.put("osType", "android");
        temp.put("cpsid", GSCps.getInstance().getCpsID());
        temp.put("sdkVersion", FENLETIX.getInstance().getGSVersion());
        return temp;
    }
    /**
     * Sends the channel's login payload (jsonParams, passed through as extension) for server-side
     * verification; the result arrives asynchronously in RequestHandler, not through a return
     * value.
     */
    @Override
    public void checkAuthResult(String jsonParams, final ISDKListener listener) {
        requestParams = new HashMap<>();
        //客户端账号、设备信息
        requestParams.put("appId", String.valueOf(appId));
        requestParams.put("channelId", String.valueOf(channelId));
        requestParams.put("packageId", String.valueOf(packageId));
        // The millisecond timestamp is a signed field, so each call yields a different sign even
        // for the same login payload.
        requestParams.put("timestamp", String.valueOf(System.currentTimeMillis()));

        //渠道登录相关透传字段
        requestParams.put("extension", jsonParams);
        requestParams.put("sdkExtension", JSON.toJSONString(getSdkExtension()));
        LogUtils.d("GSSDK校验登录参数：\n【"+jsonParams+"】");
        // Signing must come after every other put; a field added later would not be covered by the
        // signature.
        requestParams.put("sign", createSign(requestParams));
        FENLETIX.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isNewLogin defaults to true, so unless turned off the auth URL is rewritten from
                // /v2/login to /onesdk/login and handled as type 3.
                if(FENLETIX.getInstance().getDevelopParams().getBoolean("isNewLogin", true)) {
                    // 新登录地址
                    GSNetwork.getInstance().postContentRequest(fenleTix, FENLETIX.getInstance().getAuthURL().replace("/v2/login","/onesdk/login"), requestParams, new HashMap<String, Object>(), new RequestHandler(listener, 3));
                }else{
                    GSNetwork.getInstance().postContentRequest(fenleTix, FENLETIX.getInstance().getAuthURL(), requestParams, new HashMap<String, Object>(), new RequestHandler(listener, 0));
                }
            }
        });

    }

    /**
     * Asks the server to create an order for the logged-in user and returns the order data to
     * listener through RequestHandler type 1.
     */
    @Override
    public void checkAuthCreateOrder(PayParams params, final ISDKListener listener) {
        // With no login there is no userId to send, so the failure is reported and logged with
        // analytics code 1040 and no request is made.
        if (!FENLETIX.getInstance().isLogin()) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.PAY_FAILED, "method_pay", "pay failed,userId is null");
            GSPay.getInstance().payAnalytics(false, 1040,"GS_PAY_CREATE_ORDER_FAILED","GS创建订单失败",null);
            return;
        }
        requestParams = new HashMap<>();
        //客户端账号、设备信息
        requestParams.put("appId", String.valueOf(appId));
        requestParams.put("channelId", String.valueOf(channelId));
        requestParams.put("packageId", String.valueOf(packageId));
        //创建订单相关参数
        requestParams.put("productId", String.valueOf(params.getProductId()));
        requestParams.put("productName", String.valueOf(params.getProductName()));
        requestParams.put("productDesc", String.valueOf(params.getProductDesc()));
        requestParams.put("productPrice", String.valueOf(params.getPrice()));
        requestParams.put("productCount", String.valueOf(params.getBuyNum()));
        requestParams.put("coinName", String.valueOf(params.getCoinName()));
        requestParams.put("coinNum", String.valueOf(params.getCoinNum()));
        requestParams.put("notifyUrl", String.valueOf(params.getPayNotifyUrl()));
        requestParams.put("serverId", String.valueOf(params.getServerId()));
        requestParams.put("serverName", params.getServerName());
        requestParams.put("roleId", String.valueOf(params.getRoleId()));
        requestParams.put("roleName", String.valueOf(params.getRoleName()));
        requestParams.put("roleLevel", String.valueOf(params.getRoleLevel()));
        //SDK订单透传字段
        requestParams.put("userId", FENLETIX.getInstance().getUtResult().getUserId());
        requestParams.put("extension", params.getExtension());
        requestParams.put("currency", String.valueOf(params.getCurrencyCode()));

        // currencyUnit is sent only when set; the value "0" marks a price given in fen, so
        // productPrice is overwritten in yuan, e.g. a price of 600 becomes "6".
        if(!TextUtils.isEmpty(params.getCurrencyUnit())){
            requestParams.put("currencyUnit", params.getCurrencyUnit());
            if(params.getCurrencyUnit().equals("0")){
                requestParams.put("productPrice", String.valueOf(params.getPrice()/100)); // 额度单位为分时换算为元
            }
        }
        requestParams.put("sdkExtension", JSON.toJSONString(getSdkExtension()));
        // The sign covers every field put above, including the converted productPrice.
        requestParams.put("sign", createSign(requestParams));
        // The full signed request is recorded as an analytics event before the post.
        Map<String, Object> utProperty = new HashMap<>();
        utProperty.put("$event_message", JSON.toJSONString(requestParams));
        GSAction.getInstance().channelEvent("pay", "event_pay_order_paycenter_create_api_call", utProperty);
        LogUtils.d("GSSDK创建订单参数: 【" + (new JSONObject(requestParams)).toString() + "】");
        FENLETIX.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GSNetwork.getInstance().postContentRequest(fenleTix, FENLETIX.getInstance().getOrderURL(), requestParams, new HashMap<String, Object>(), new RequestHandler(listener, 1));
            }
        });

    }

    /**
     * Sorts the keys, joins them as key=value with no separator, e.g. {b:2, a:1} gives "a=1b=2",
     * appends the app key, and returns the lowercase MD5 hex. Callers must not put "sign" before
     * calling, or it would be hashed too.
     */
    public String createSign(Map<String, Object> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append("=").append(params.get(key));
        }

        // 日志中不输出 appKey
        LogUtils.d("GSSDK加密之前的参数：\n【" + sb + "】");
        // The key is appended after the log line, so it never reaches the log.
        sb.append(FENLETIX.getInstance().getAppKey());
        return Utils.encrypt(String.valueOf(sb), "md5").toLowerCase();
    }

    /**
     * Records a login result event; callers pass "0" for success and "1" for failure, with the raw
     * reply or error as message.
     */
    public static void actionLogin(String code, String msg) {
        Map<String, Object> temp = new HashMap<>();
        temp.put("$event_message", msg);
        temp.put("$event_status", code);
        GSAction.getInstance().channelEvent("account", "event_login_gsapi", temp);
    }

    /**
     * Same as actionLogin, for order creation results.
     */
    public static void actionPay(String code, String msg) {
        Map<String, Object> temp = new HashMap<>();
        temp.put("$event_message", msg);
        temp.put("$event_status", code);
        GSAction.getInstance().channelEvent("ticket", "event_pay_order_paycenter_create", temp);
    }


    /**
     * Each instance serves a single request. The listener is used for order results, while login
     * results are reported through FENLETIX.
     */
    public static class RequestHandler extends Handler {
        /**
         * Used only by payResult; login results go through FENLETIX instead.
         */
        private ISDKListener listener;
        /**
         * 0 selects the old login parser, 3 the new one, any other value the order parser.
         */
        private int requestType = 0;

        public RequestHandler(ISDKListener listener, int type) {
            this.listener = listener;
            requestType = type;
        }

        /**
         * In every branch msg.what == 1 means the request failed and msg.obj holds the error;
         * otherwise msg.obj is the reply body. msg.obj must be non-null, since it is logged with
         * toString first.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("GSSDK请求回调结果如下：【" + msg.obj.toString() + "】");
            if(requestType == 0){
                loginResult(msg);
            }else if(requestType == 3){
                loginNewResult(msg);
            }else{
                payResult(msg);
            }

        }
        /**
         * 新的登录结果处理
         * */
        private void loginNewResult(Message msg) {
            // Parses the reply as a generic JSON tree. On code 0 it stores the UTResult, passes
            // the raw reply to GSAntiAddiction and logs event status 0; network failure,
            // unparsable body or a non-zero code all report LOGIN_FAILED and log status 1.
            LogUtils.d("GSSDK验证登录结果：【" + msg.obj+ "】");
            if (msg.what == 1) {
                //请求失败
                FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                actionLogin("1", msg.obj.toString());
            } else {
                // Parsing into BaseResult first reads only the code; a null result, as for an
                // empty body, is treated as failure.
                BaseResult baseResult = JSON.parseObject(msg.obj.toString(), BaseResult.class);
                if(baseResult == null){
                    FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                    actionLogin("1", msg.obj.toString());
                }else{
                    if (baseResult.getCode() == 0) {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());

                        UTResult mUTResult = new UTResult();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A reply with no userAge counts as age 20.
                        if (data.containsKey("userAge")) {
                            mUTResult.setUserAge(data.getInteger("userAge"));
                        } else {
                            mUTResult.setUserAge(20);
                        }
                        mUTResult.setNewAccount(false);
                        // dataType at the top level picks which fields of data fill the UTResult;
                        // a value outside 0 to 3 leaves only age, new-account flag and loginData
                        // set.
                        int dataType = jsonObject.getInteger("dataType");

                        if (dataType == 0) {
                            mUTResult.setUserId(data.getString("userId"));
                            mUTResult.setUserName(data.getString("userName"));
                            mUTResult.setSdkUserName(data.getString("userNick"));
                            mUTResult.setSign(data.getString("sign"));
                            mUTResult.setSdkUserID(data.getString("userName"));
                            mUTResult.setExtension(data.getString("extension"));
                        } else if (dataType == 1) {
                            mUTResult.setUserName(data.getString("topUserName"));
                            mUTResult.setUserId(data.getString("topUserName"));
                            mUTResult.setToken(data.getString("token"));
                            mUTResult.setSign(data.getString("sign"));
                            mUTResult.setSdkUserID(data.getString("sdkUserID"));
                            mUTResult.setSdkUserName(data.getString("sdkUserName"));
                            mUTResult.setExtension(data.getString("extension"));
                            mUTResult.setPlatformID(data.getInteger("platformID"));
                            mUTResult.setTimestamp(data.getString("timestamp"));
                        } else if (dataType == 2) {
                            mUTResult.setUserId(data.getString("sndaId"));
                            mUTResult.setSdkUserID(data.getString("aId"));
                        } else if (dataType == 3){
                            // 用户id
                            mUTResult.setUserId(data.getString("userId"));
                            // 三方登录id
                            mUTResult.setSdkUserID(data.getString("userName"));
                            // 三方登录token
                            JSONObject openData = data.getJSONObject("data");
                            // Only access_token from the nested data object is kept, re-serialized
                            // as the extension JSON, e.g. {"access_token":"..."}.
                            Map temp = new HashMap();
                            temp.put("access_token", openData.getString("access_token"));
                            mUTResult.setExtension(JSON.toJSONString(temp));
                        }
                        // The whole data object is kept as raw login data whatever the dataType.
                        mUTResult.setLoginData(data.toString());

                        FENLETIX.getInstance().setUtResult(mUTResult);
                        GSAntiAddiction.getInstance().updateAntiAddiction(String.valueOf(msg.obj));
                        FENLETIXRequest.actionLogin("0", msg.obj.toString());
                    } else {
                        FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                        FENLETIXRequest.actionLogin("1", msg.obj.toString());
                    }
                }
            }
        }

        /**
         * On code 0 the listener gets code 0 and the reply's data member re-serialized as JSON; on
         * failure the listener or FENLETIX gets PAY_FAILED and a failed-create event is logged.
         */
        private void payResult(Message msg) {
            if (msg.what == 1) {
                //请求失败
                FENLETIX.getInstance().onFailListenerResult(GSCode.PAY_FAILED, "method_pay", msg.obj.toString());
                FENLETIXRequest.actionPay("1", msg.obj.toString());
                GSPay.getInstance().payAnalytics(false, 1040,"GS_PAY_CREATE_ORDER_FAILED","GS创建订单失败",null);
            } else {
                // A null BaseResult, from an empty or unparsable body, is handled like a network
                // failure, including the 1040 analytics event.
                BaseResult baseResult = JSON.parseObject(msg.obj.toString(), BaseResult.class);
                if(baseResult == null){
                    FENLETIX.getInstance().onFailListenerResult(GSCode.PAY_FAILED, "method_pay", msg.obj.toString());
                    FENLETIXRequest.actionPay("1", msg.obj.toString());
                    GSPay.getInstance().payAnalytics(false, 1040,"GS_PAY_CREATE_ORDER_FAILED","GS创建订单失败",null);
                }else{
                    if (baseResult.getCode() == 0) {
                        Map mapResult = JSON.parseObject(msg.obj.toString(), Map.class);

                        listener.onSuccess(0, "method_create_pay", JSON.toJSONString(mapResult.get("data")));
                        FENLETIXRequest.actionPay("0", msg.obj.toString());
                    } else {

                        // Mainland builds pass only the numeric code as text, e.g. "1001"; other
                        // builds pass the full reply body.
                        if(PackUtils.getInstance().isMainland()){
                            listener.onFaile(GSCode.PAY_FAILED, "method_pay", baseResult.getCode() + "");
                        }else {
                            listener.onFaile(GSCode.PAY_FAILED, "method_pay", msg.obj.toString());
                        }
                        FENLETIXRequest.actionPay("1", msg.obj.toString());
                    }
                }
            }
        }

        /**
         * Old login reply handler: parses the typed LoginResult and, on code 0, builds the
         * UTResult from the dataType sub-map, stores it and fires the LOGIN_SUCCESS callback with
         * it.
         */
        private void loginResult(Message msg) {
            LogUtils.d("GSSDK验证登录结果：【" + msg.obj+ "】");
            if (msg.what == 1) {
                //请求失败
                FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                FENLETIXRequest.actionLogin("1", msg.obj.toString());
            } else {
                // A null LoginResult, as for an empty body, is reported as a login failure.
                LoginResult loginResult = JSON.parseObject(msg.obj.toString(), LoginResult.class);
                if(loginResult == null){
                    FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                    FENLETIXRequest.actionLogin("1", msg.obj.toString());
                }else{
                    if (loginResult.getCode() == 0) {
                        UTResult mUTResult = loginWithDataType(loginResult.getData().getDataType(), loginResult);
                        // userType 1 in the reply marks a newly created account.
                        mUTResult.setNewAccount(loginResult.getData().getUserType() == 1);
                        FENLETIX.getInstance().setUtResult(mUTResult);
                        FENLETIX.getInstance().onSuccessListenerResult(GSCode.LOGIN_SUCCESS, "method_login", FENLETIX.getInstance().getUtResult());
                        FENLETIXRequest.actionLogin("0", msg.obj.toString());
                    } else {
                        FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg.obj.toString());
                        FENLETIXRequest.actionLogin("1", msg.obj.toString());
                    }
                }
            }
        }

        /**
         * Each dataType reads its own sub-map of the reply: gsData, topData, anyData or openData.
         * channelID is set in all cases.
         */
        private UTResult loginWithDataType(int type, LoginResult msg) {
            Map<String, String> data = null;
            UTResult mUTResult = new UTResult();
            mUTResult.setChannelID(msg.getData().getChannelId());
            if (type == 0) {
                data = msg.getData().getGsData();
                mUTResult.setUserId(data.get("userId"));
                mUTResult.setUserName(data.get("userName"));
                mUTResult.setSdkUserName(data.get("userNick"));
                mUTResult.setSign(data.get("sign"));
                mUTResult.setSdkUserID(data.get("userName"));
                mUTResult.setExtension(data.get("extension"));
            } else if (type == 1) {
                data = msg.getData().getTopData();
                mUTResult.setUserName(data.get("topUserName"));
                mUTResult.setUserId(data.get("topUserName"));
                mUTResult.setToken(data.get("token"));
                mUTResult.setSign(data.get("sign"));
                mUTResult.setSdkUserID(data.get("sdkUserID"));
                mUTResult.setSdkUserName(data.get("sdkUserName"));
                mUTResult.setExtension(data.get("extension"));
                // platformID must be a numeric string; a missing or non-numeric value makes
                // parseInt throw.
                mUTResult.setPlatformID(Integer.parseInt(data.get("platformID")));
                mUTResult.setTimestamp(data.get("timestamp"));
            } else if (type == 2) {
                data = msg.getData().getAnyData();
                mUTResult.setUserId(data.get("sndaId"));
                mUTResult.setSdkUserID(data.get("aId"));
                // For type 2 the extension comes from the separate andExt object, not from the
                // anyData map.
                mUTResult.setExtension(JSON.toJSONString(msg.getData().getAndExt()));
            } else if(type == 3){
                data = msg.getData().getOpenData();
                // openData's data entry is itself a JSON string; it is parsed again to read
                // inputUserId, while the user id comes from bfid.
                mUTResult.setSdkUserID(JSON.parseObject(data.get("data"), Map.class).get("inputUserId"));
                mUTResult.setUserId(data.get("bfid"));
            }
            // The chosen sub-map is stored as JSON; for a dataType outside 0 to 3, data is still
            // null here.
            mUTResult.setLoginData(JSON.toJSONString(data));
            return mUTResult;
        }
    }
}
