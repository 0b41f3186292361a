/*
 * Connects the host SDK to an anti-addiction manager. initAntiAddiction builds a config from the
 * app's identity and packed SDK params, then registers a callback that turns manager result codes
 * into the host's exit, logout, login and event reports, and forwards the host activity's
 * lifecycle to the manager. updateAntiAddiction should run before the manager reports success,
 * since it stores the login result that the success branch hands back. payAntiAddiction turns pay
 * tip codes into consume types for the manager.
 */
package com.fenletix.antiaddiction;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.plugin.GSAction;
import com.gs.sdk.plugin.api.IAntiAddiction;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.dranenor.antiaddiction.AntiCallBack;
import com.dranenor.antiaddiction.AntiConfig;
import com.dranenor.antiaddiction.AntiConstants;
import com.dranenor.antiaddiction.AntiManager;
import com.dranenor.antiaddiction.ResUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GSAntiAddiction implements IAntiAddiction {

    private final String TAG = "GSAntiAddiction";

    /**
     * Login result saved by updateAntiAddiction and returned as the login-success message once the
     * manager reports success.
     */
    private String logic;

    public GSAntiAddiction() {
    }

    @Override
    public void initAntiAddiction() {
        GSLogger.d(TAG, "防沉迷初始化");
        AntiConfig antiConfig = new AntiConfig();
        antiConfig.setAppId(FENLETIX.getInstance().getCommonAppId());
        antiConfig.setChannelId(FENLETIX.getInstance().getChannelStoreId());
        antiConfig.setAppKey(FENLETIX.getInstance().getAppKey());
        // When the packed params lack these keys, release defaults to true and the host defaults
        // to an empty string.
        antiConfig.setRelease(PackUtils.getInstance().getSDKParams().getBoolean("antiaddiction_is_release", true));
        antiConfig.setHost(PackUtils.getInstance().getSDKParams().getString("gs_antiaddiction_host", ""));

        AntiManager.getInstance().init(FENLETIX.getInstance().getContext(), antiConfig, new AntiCallBack() {
            @Override
            public void onResult(int code, String msg) {
                GSLogger.d(TAG, "防沉迷，onResult: " + code + " , msg: " + msg);
                // Codes that match none of these branches are only logged.
                if (code == AntiConstants.ANTI_EXIT_GAME) {

                    FENLETIX.getInstance().onSuccessListenerResult(
                            GSCode.EXIT_SUCCESS,
                            "method_exit",
                            "防沉迷，退出游戏成功"
                    );
                } else if (code == AntiConstants.ANTI_LOGOUT) {

                    // A restricted account reports a login failure with code 100001 and then a
                    // logout success, in that order.
                    FENLETIX.getInstance().onFailListenerResult(
                            100001,
                            "method_login",
                            "防沉迷，账号被限制登录"
                    );
                    FENLETIX.getInstance().onSuccessListenerResult(
                            GSCode.LOGOUT_SUCCESS,
                            "method_logout",
                            "防沉迷，退出账号成功"
                    );

                } else  if (code == AntiConstants.ACTION_EVENT_CODE) {
                    // For this code, msg carries a JSON event payload, which event parses.
                    event(msg);

                } else if (code == AntiConstants.ANTI_SUCCESS) {
                    // TextUtils.isEmpty also treats null as empty, so a success code that arrives
                    // before any updateAntiAddiction call is reported as a login failure.
                    if (TextUtils.isEmpty(logic)) {

                        FENLETIX.getInstance().onFailListenerResult(
                                GSCode.LOGIN_FAILED,
                                "method_login",
                                "防沉迷存储登录信息为空，登录失败"
                        );
                    } else {

                        FENLETIX.getInstance().onSuccessListenerResult(
                                GSCode.LOGIN_SUCCESS,
                                "method_login",
                                logic
                        );
                    }
                }
            }
        });

        // Registered during init, so the manager gets each resume, pause and destroy of the host
        // activity from then on.
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onResume() {
                AntiManager.getInstance().onResume();
            }


            @Override
            public void onPause() {
                AntiManager.getInstance().onPause();
            }


            @Override
            public void onDestroy() {
                AntiManager.getInstance().onDestroy();
            }
        });
    }

    @Override
    public void updateAntiAddiction(String logic) {
        // Stored before the message is sent, so a success callback that arrives afterwards can
        // report this value.
        this.logic  = logic;
        GSLogger.d(TAG, "防沉迷登录结果：" + logic);
        AntiManager.getInstance().sendLoginMessage(logic);
    }

    @Override
    public void stopAntiAddiction(String stopAction) {
        AntiManager.getInstance().stopAnti(stopAction);
    }

    /**
     * Turns JSON such as {"type":"a","eventName":"b","message":"m"} into channelEvent("a", "b",
     * map) with $event_message "m", and $event_status and $user_type both "". Missing keys become
     * empty strings, and a parse failure is only logged.
     */
    private void event(String msg) {
        try {
            JSONObject logObject = new JSONObject(msg);
            String actionId = logObject.optString("type", "");
            String eventName = logObject.optString("eventName", "");
            String message = logObject.optString("message", "");
            String status = logObject.optString("status", "");
            String user = logObject.optString("userType", "");
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("$event_message", message);
            eventMap.put("$event_status", status);
            eventMap.put("$user_type", user);
            GSAction.getInstance().channelEvent(actionId, eventName, eventMap);
        } catch (Throwable throwable) {
            GSLogger.d(TAG, "防沉迷 JSON 行为日志解析失败");
        }
    }

    // Maps the pay tip code to a consume type; other codes send no pay message.
    @Override
    public void payAntiAddiction(String consumeAmount) {

        int consumeType = 0;
        // consumeAmount must not be null, because equals is called on it.
        if (consumeAmount.equals("-20002")) {
            consumeType = AntiConstants.GS_ANTIA_PAY_BELOW_EIGHT;

        } else if (consumeAmount.equals("-20003")) {

            // Code -20003 splits by age: ages 8 to 11 get the below-twelve type, and any other
            // age, such as 15, gets the below-sixteen type.
            int age = AntiManager.getInstance().getAge();
            if (age >= 8 && age < 12) {
                consumeType = AntiConstants.GS_ANTIA_PAY_BELOW_TWELVE;
            } else {
                consumeType = AntiConstants.GS_ANTIA_PAY_BELOW_SIXTEEN;
            }
        } else if (consumeAmount.equals("-20004")) {
            consumeType = AntiConstants.GS_ANTIA_PAY_BELOW_EIGHTEEN;

        } else if (consumeAmount.equals("-20005")) {
            final Activity activity = FENLETIX.getInstance().getContext();
            final String tips = ResUtils.getString(activity, "anti_pay_no");
            // The toast is posted with runOnUiThread because it must be shown on the UI thread.
            // This code only shows a tip and sends no pay message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
                }
            });
            return;
        } else {
            return;
        }
        AntiManager.getInstance().sendPayMessage(consumeType);
    }

    @Override
    public void delayInitSDK() {

    }

    @Override
    public boolean isSupportMethod(String s) {
        // Returns true for every method name, so any method counts as supported.
        return true;
    }
}
