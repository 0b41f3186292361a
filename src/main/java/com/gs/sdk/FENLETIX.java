/*
 * Eager singleton. The game must call setContext before init, since init loads plugins with the
 * stored activity and the settings getters need the Application that setContext passes to GSUtils.
 * Results come back through onSuccessListenerResult and onFailListenerResult, which post to
 * mainHandler before reaching the inherited onSuccess and onFaile, and the logged-in user lives in
 * utResult, which is never null.
 */
package com.gs.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.fenletix.agreement.utils.AgreementUtils;
import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.dev.SDKParams;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.fenletix.core.util.pack.HostUtils;
import com.fenletix.core.util.pack.PackUtils;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSAntiAddiction;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.plugin.PluginFactory;
import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.utils.GSCheckResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry point for the game: it takes the game's activity and lifecycle, answers the
 * settings, keeps the logged-in user and turns internal results into listener callbacks.
 */
public class FENLETIX extends FENLETIXReflection {
    private static final FENLETIX instance = new FENLETIX();
    private static final String GS_VERSION = "2.8.0";

    /**
     * Copy-on-write, so a callback can register another adapter while a lifecycle loop runs
     * without a ConcurrentModificationException; the running loop keeps the snapshot it started
     * with.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds the activity last given to setContext; init reads it for plugin loading.
     */
    private Activity context;
    /**
     * Never null: setUtResult replaces null with an empty UTResult, so isLogin can call getUserId
     * directly.
     */
    private UTResult utResult = new UTResult();

    public static FENLETIX getInstance() {
        return instance;
    }

    /**
     * The game hands in its activity first; this also starts the core utilities.
     */
    public void setContext(Activity activity) {
        context = activity;
        // GSUtils.init ignores a repeat with the same Application, so calling setContext again for
        // each activity only swaps the stored activity.
        GSUtils.getInstance().init(activity.getApplication());
    }

    public Activity getContext() {
        return context;
    }

    public Application getApp() {
        return GSUtils.getInstance().getApplication();
    }

    @Override
    public void init(Map<String, Object> data, OnGSListener listener) {
        // The inherited init runs before any processor is registered or any plugin loads.
        super.init(data, listener);
        // Each internal method name is paired with a module, a method and the code that counts as
        // success; "method_login", for example, pairs with platform, login and LOGIN_SUCCESS.
        addProcessorForMethod("method_init", new WrapperMethodProcessor("platform", "init", GSCode.INIT_SUCCESS));
        addProcessorForMethod("method_login", new WrapperMethodProcessor("platform", "login", GSCode.LOGIN_SUCCESS));
        addProcessorForMethod("method_logout", new WrapperMethodProcessor("platform", "logout", GSCode.LOGOUT_SUCCESS));
        addProcessorForMethod("method_exit", new WrapperMethodProcessor("platform", "exit", GSCode.EXIT_SUCCESS));
        addProcessorForMethod("method_pay", new WrapperMethodProcessor("platform", "pay", GSCode.PAY_SUCCESS));
        addProcessorForMethod("method_agreement", new WrapperMethodProcessor("agreement", "openAgreement", GSCode.AGREEMENT_ACCEPT));
        addProcessorForMethod("method_antiaddiction_show", new WrapperMethodProcessor("platform", "antiaddiction_show", GSCode.ANTIADDICTION_SHOW));
        // Plugins load with the activity from setContext, so it must already be set.
        PluginFactory.getInstance().loadSdk(context);
        GSUser.getInstance().init();
        GSPay.getInstance().init();
        GSAntiAddiction.getInstance().init();
        AgreementUtils.getInstance().checkActionInfo();
        // Set last, so the flag turns true only once every step above has returned without
        // throwing.
        isInitialization = true;
    }

    /** Keeps every adapter: several plugins follow the game's lifecycle. */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Duplicates are not filtered: adding the same adapter twice calls it twice per event.
        activityCallbacks.add(callback);
    }

    public void onResume() {
        // Adapters are called in registration order on the caller's thread.
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    /**
     * The channel's login ("method_auth_user") goes to server verification instead of the game; a
     * login success completes the channel's auth first, and a logout success forgets the user.
     */
    public void onSuccessListenerResult(int code, String method, Object object) {
        // This branch returns before posting: the auth check runs on the caller's thread and the
        // game is not notified from here.
        if ("method_auth_user".equals(method)) {
            GSCheckResult.getInstance().checkAuthResult(String.valueOf(object), this);
            return;
        }
        // Posting keeps state changes and the game callback in one sequence on mainHandler's
        // thread; the login and logout handling runs before onSuccess, so the game already sees
        // the updated state.
        mainHandler.post(() -> {
            if ("method_login".equals(method) && code == GSCode.LOGIN_SUCCESS) {
                GSUser.getInstance().authSuccess();
            } else if ("method_logout".equals(method) && code == GSCode.LOGOUT_SUCCESS) {
                // Resets to a fresh empty UTResult, so isLogin is already false when the game
                // hears of the logout.
                setUtResult(null);
                GSAntiAddiction.getInstance().stopAntiAddiction();
            }
            onSuccess(code, method, object);
        });
    }

    public void onFailListenerResult(int code, String method, String message) {
        // Posted the same way as successes, so failures and successes reach the game in the order
        // they were posted.
        mainHandler.post(() -> onFaile(code, method, message));
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        // delayMillis counts from now; the runnable runs on mainHandler's thread.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public SDKParams getDevelopParams() {
        return PackUtils.getInstance().getSDKParams();
    }

    public String getAppID() {
        return PackUtils.getInstance().getAppId();
    }

    public String getCommonAppId() {
        return PackUtils.getInstance().getCommonAppId();
    }

    public String getCurrChannel() {
        return PackUtils.getInstance().getChannelId();
    }

    public String getChannelStoreId() {
        // Read straight from the developer settings rather than through a PackUtils getter; empty
        // when unset.
        return getDevelopParams().getString("GS_Store_Channel", "");
    }

    public String getAppKey() {
        return getDevelopParams().getString("GS_APP_KEY", "");
    }

    public String getGSVersion() {
        return GS_VERSION;
    }

    public String getAuthURL() {
        // The url is the "domain" value of the fenleTix host group followed by a fixed path, so
        // for a domain D the result is D then "/v2/login"; getOrderURL does the same with
        // "/v2/order".
        return HostUtils.getInstance().getHostParams("fenleTix").getString("domain") + "/v2/login";
    }

    public String getOrderURL() {
        return HostUtils.getInstance().getHostParams("fenleTix").getString("domain") + "/v2/order";
    }

    /** The device's one-id values, sent as request headers. */
    public Map<String, String> getOneID() {
        // A fresh map on each call, so callers may change it; both values are empty strings until
        // EnvUtils.collect has filled EnvPool.
        Map<String, String> oneId = new HashMap<>();
        oneId.put("c_oneid", EnvUtils.getInstance().getStringFromEnv("coneid", ""));
        oneId.put("device_id", getDeviceId());
        return oneId;
    }

    public String getDeviceId() {
        return EnvUtils.getInstance().getStringFromEnv("device_id", "");
    }

    public UTResult getUtResult() {
        return utResult;
    }

    public void setUtResult(UTResult result) {
        // null means logged out and is replaced by an empty result rather than stored.
        utResult = result == null ? new UTResult() : result;
    }

    public void updateUtResult(UTResult result) {
        // Same as setUtResult, including the null handling.
        setUtResult(result);
    }

    public boolean isLogin() {
        // True only when the user id is neither null nor empty.
        return !TextUtils.isEmpty(utResult.getUserId());
    }
}
