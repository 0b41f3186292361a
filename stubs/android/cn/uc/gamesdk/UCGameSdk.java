/*
 * Stand-in for the store channel SDK (sign-in and billing are not rebuilt):  the channel SDK's entry point. It
 * sends each outcome as an event number to the registered receivers' @Subscribe methods on the
 * main thread: 1 init ok, 2 init failed, 4 login ok (sid), 5 login failed, 8 pay window closed,
 * 13 logout ok, 15 exit. Pay never charges: the window closes unpaid. Logins are as the account
 * that setLoginSid names (a test's own call), else the default account. It keeps the last pay
 * and role data for checking.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    public static final String DEFAULT_SID = "sid-adult";
    private static final UCGameSdk instance = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String loginSid = DEFAULT_SID;
    /** The last pay and role parameters received. */
    public SDKParams lastPay;
    public SDKParams lastRole;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    /** Chooses the account of the next logins. */
    public void setLoginSid(String sid) {
        loginSid = sid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        ParamInfo info = (ParamInfo) params.get("gameParams");
        initialized = info != null && info.getGameId() > 0;
        if (initialized) {
            send(1);
        } else {
            send(2, "bad game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(4, loginSid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        lastPay = params;
        send(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), Float.parseFloat(String.valueOf(params.get("amount")))));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        lastRole = params;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException("channel SDK not initialised");
        }
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
    }

    private void send(int event, Object... args) {
        main.post(() -> {
            for (SDKEventReceiver receiver : receivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event && method.getParameterCount() == args.length) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
