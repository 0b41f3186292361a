/*
 * Wraps UCGameSdk for the channel plugins: init reads the app ID and orientation from the packed
 * SDK params, schedules SDK init on the main looper and registers an annotated event receiver.
 * Calls such as login, logout, pay and exit report exceptions thrown at call time immediately as
 * fail codes, while their real outcomes come back asynchronously through the receiver's subscribed
 * methods. State is the lazily created singleton plus its receiver field, which is unregistered
 * and cleared when the activity is destroyed.
 */
package com.fenletix.uc;

import android.os.Handler;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.utils.LogUtils;
import com.fenletix.core.util.dev.SDKParams;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to UCGameSdk. Outcomes are reported to FENLETIX as listener result codes, either
 * straight from catch blocks or later from the event receiver.
 */
public class UCSDK {
    private static final String TAG = "UCSDK";

    private static UCSDK instance;

    /**
     * Lazy creation with no synchronization; the first caller constructs the instance.
     */
    public static UCSDK getInstance() {
        if (instance == null) {
            instance = new UCSDK();
        }
        return instance;
    }

    private UCSDK() {

    }

    /**
     * 平台接口初始化
     */
    public void init() {
        LogUtils.e("+++++++++++++++init++++++++++++");
        SDKParams params = PackUtils.getInstance().getSDKParams();
        // The empty default sends a missing key into the INIT_FAILED branch below.
        final String gameId = params.getString("gs_uc_app_id", "");
        if (TextUtils.isEmpty(gameId)) {
            GSLogger.d(TAG, "gs_uc_app_id not found");

            FENLETIX.getInstance().onFailListenerResult(GSCode.INIT_FAILED, "method_init", "初始化失败:参数缺失");
            // Returning here also skips the delayed init, the destroy callback and the channel
            // name settings.
            return;
        }

        String orientation = params.getString("gs_uc_orientation", "");
        //1.初始化游戏参数并设置游戏横竖屏
        final ParamInfo gameParamInfo = new ParamInfo();
        // The ID must be numeric; Integer.parseInt throws NumberFormatException otherwise, and
        // nothing here catches it.
        gameParamInfo.setGameId(Integer.parseInt(gameId));
        // Only the exact string "portrait" selects portrait; an empty value or any other value,
        // such as "Portrait", gives landscape.
        gameParamInfo.setOrientation(orientation.equals("portrait") ? UCOrientation.PORTRAIT : UCOrientation.LANDSCAPE);

        //2.构造SDK参数
        final cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("debugMode", false);
        sdkParams.put("pullup_info", null);

        // Posting to the main looper runs initSdk and receiver registration on the UI thread after
        // 2000 ms, whatever thread called init.
        Handler handler = new Handler(FENLETIX.getInstance().getContext().getMainLooper());
        // SDK 初始化延迟 2 秒执行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Registration comes after initSdk inside the same try, so an
                // AliLackActivityException skips it and reports INIT_FAILED instead.
                try {
                    //3 初始化SDK
                    UCGameSdk.defaultSdk().initSdk(FENLETIX.getInstance().getContext(), sdkParams);
                    //监听SDK事件
                    UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
                } catch (AliLackActivityException e) {
                    LogUtils.e(e);
                    FENLETIX.getInstance().onFailListenerResult(GSCode.INIT_FAILED, "method_init", "初始化失败，" + e.getMessage());
                }
            }
        }, 2000);

        // Activity 销毁时注销事件监听
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // Unregisters the same receiver instance registered in the delayed runnable, then
                // drops the reference.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                receiver = null;
            }
        });

        GSUser.getInstance().setChannelName("uc");
        GSUser.getInstance().setChannelVersion("9.7.5.1");

    }

    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.INIT_SUCCESS, "method_init", "初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.INIT_FAILED, "method_init", msg);
        }

        // Login success is reported under method_auth_user with code 0, not under method_login;
        // the sid is wrapped with realNameStatus and isAdult fixed at "1", for example
        // {"sid":"abc","realNameStatus":"1","isAdult":"1"}.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            //授权结果
            JSONObject authInfo = new JSONObject();
            try {
                authInfo.put("sid", sid);
                authInfo.put("realNameStatus", String.valueOf(1));
                authInfo.put("isAdult", String.valueOf(1));
                FENLETIX.getInstance().onSuccessListenerResult(0, "method_auth_user", authInfo.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", msg);
        }

        // No listener result is sent for this event.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) {
            dumpOrderInfo(info);
            if (info != null) {
                String callBackInfo = info.getOrderAmount() + "," + info.getOrderId() + "," + info.getPayWay();
            }

        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) {
            LogUtils.d("onPayUserExit", info != null ? info.getOrderId() : null);
            dumpOrderInfo(info);
            if (info != null) {
                String callBackInfo = info.getOrderAmount() + "," + info.getOrderId() + "," + info.getPayWay();
            }
            // Closing the pay window is reported as PAY_SUCCESS only when the app ID equals "14";
            // for any other app this event sends no listener result.
            if (FENLETIX.getInstance().getAppID().equals("14")) {
                FENLETIX.getInstance().onSuccessListenerResult(GSCode.PAY_SUCCESS, "method_pay", "支付窗口关闭");
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.LOGOUT_SUCCESS, "method_logout", "登出成功");

        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGOUT_FAILED, "method_logout", "登出失败");
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.EXIT_SUCCESS, "method_exit", msg);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.EXIT_CANCEL, "method_exit", msg);
        }

        // An empty message is ignored; a non-empty one is reported as a logout success with the
        // same code and text as onLogoutSucc.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg) {
            if (!TextUtils.isEmpty(msg)) { //不处理空值
                FENLETIX.getInstance().onSuccessListenerResult(GSCode.LOGOUT_SUCCESS, "method_logout", "登出成功");
            }
        }

    };

    /**
     * Builds a single-quoted key/value string of the order fields; a null info leaves it empty.
     */
    private void dumpOrderInfo(OrderInfo info) {
        StringBuilder logStr = new StringBuilder();
        if (info != null) {
            logStr.append(String.format("'orderId':'%s'", info.getOrderId()));
            logStr.append(String.format("'orderAmount':'%s'", info.getOrderAmount()));
            logStr.append(String.format("'payWay':'%s'", info.getPayWay()));
            logStr.append(String.format("'payWayName':'%s'", info.getPayWayName()));
        }

    }


    /**
     * Exceptions thrown by the call are reported at once as LOGIN_FAILED with their message; a
     * successful login is reported later by the receiver's method_auth_user result.
     */
    public void login() {
        try {
            UCGameSdk.defaultSdk().login(FENLETIX.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            LogUtils.e(e);
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", e.getMessage());
        } catch (AliNotInitException e) {
            LogUtils.e(e);
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGIN_FAILED, "method_login", e.getMessage());
        }
    }

    /**
     * Same pattern as login: thrown exceptions become LOGOUT_FAILED, while the outcome otherwise
     * comes from the receiver.
     */
    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(FENLETIX.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            LogUtils.e(e);
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGOUT_FAILED, "method_logout", e.getMessage());
        } catch (AliNotInitException e) {
            LogUtils.e(e);
            FENLETIX.getInstance().onFailListenerResult(GSCode.LOGOUT_FAILED, "method_logout", e.getMessage());
        }
    }

    public void payWithUC(PayParams payParams) {
        String callbackInfo = "";
        try {
            // The pay extension must be a JSON object string; its "extension" field becomes
            // callbackInfo, optString gives "" when that field is absent, and non-JSON input is
            // rethrown unchecked before any SDK call.
            JSONObject json = new JSONObject(payParams.getExtension());
            callbackInfo = json.optString("extension");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String notifyUrl = "";

        Map<String, Object> params = new HashMap<>();
        params.put("callbackInfo", callbackInfo);
        params.put("notifyUrl", notifyUrl);
        // The price is divided by 100 and formatted with two decimals: 1999 gives "19.99", 5 gives
        // "0.05", 0 gives "0.00".
        params.put("amount", new DecimalFormat("0.00").format(payParams.getPrice() / 100f));
        params.put("cpOrderId", payParams.getOrderId());  //订单号保证唯一
        // The same SDK user ID that GSUCUser.authSuccess stores as account_id.
        params.put("accountId", String.valueOf(FENLETIX.getInstance().getUtResult().getSdkUserID()));
        params.put("signType", "MD5");

        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParams.putAll(params);
        // The signature is not computed here; it is taken as given from the server extension and
        // sent alongside signType MD5.
        sdkParams.put("sign", payParams.getServerExtension());
        LogUtils.d("sdkParams:" + sdkParams.toString());
        try {
            UCGameSdk.defaultSdk().pay(FENLETIX.getInstance().getContext(), sdkParams);
        } catch (Exception e) {
            LogUtils.e("Sdk purchase =================================", e.getMessage());
            FENLETIX.getInstance().onFailListenerResult(GSCode.PAY_FAILED, "method_pay", e.getMessage());
        }


    }

    /**
     * Role level is passed as a Long. Exceptions are only logged, so a role upload never produces
     * a listener result.
     */
    protected void submit(final RoleParams roleParams) {
        //向参数列表填入角色数据[角色要求]
        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParams.put("roleId", roleParams.getRoleID());
        sdkParams.put("roleName", roleParams.getRoleName());
        sdkParams.put("roleLevel", Long.valueOf(roleParams.getRoleLevel()));
        sdkParams.put("roleCTime", roleParams.getRoleCreateTime());           //创建角色时间[选填]
        sdkParams.put("zoneId", roleParams.getServerID());
        sdkParams.put("zoneName", roleParams.getServerName());
        try {
            UCGameSdk.defaultSdk().submitRoleData(FENLETIX.getInstance().getContext(), sdkParams);
        } catch (AliNotInitException e) {
            LogUtils.e(e);
        } catch (AliLackActivityException e) {
            LogUtils.e(e);
        }

    }

    /**
     * Any exception reports EXIT_FAILED; otherwise confirm and cancel arrive through the receiver
     * as EXIT_SUCCESS or EXIT_CANCEL.
     */
    public void exit() {
        try {
            UCGameSdk.defaultSdk().exit(FENLETIX.getInstance().getContext(), null);
        } catch (Exception e) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.EXIT_FAILED, "method_exit", e.getMessage());
        }
    }

    /**
     * Called from GSUCUser.authSuccess after the account ID has been stored for payments.
     */
    public void authSuccess() {
        // 将用户年龄设为 20 并更新授权结果
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        utResult.setUserAge(20);
        FENLETIX.getInstance().updateUtResult(utResult);
    }
}
