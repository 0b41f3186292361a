/*
 * Runs an anti-addiction gate for a game as a process-wide singleton. init stores the activity,
 * config values and a result callback. sendLoginMessage then parses the login JSON, records the
 * user id and age, and either tells the game to continue or picks a numbered page; sendPayMessage
 * shows a separate payment-limit dialog. Pages 1 to 12 are built on the UI thread by showAntiPage
 * and createAntiDialog, which hand each dialog to a countdown, a click and a content helper that
 * all switch on the same number and share isDialogActive, mCount and isDestroy. Events go out
 * through ActionEventManager, results such as logout or exit go back through
 * callBackRunOnUiThread, and the heartbeat singleton is started, stopped, resumed and torn down
 * from here.
 */
package com.dranenor.antiaddiction;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.sdk.FENLETIX;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AntiManager {

    /**
     * Holder idiom: the JVM loads AntiManagerHolder, and so builds INSTANCE, only on the first
     * getInstance call, and class initialization runs that construction once even with concurrent
     * callers.
     */
    private static class AntiManagerHolder {
        private final static AntiManager INSTANCE = new AntiManager();
    }

    /**
     * Name and code reported to FENLETIX each time createAntiDialog runs, together with a fixed
     * message string.
     */
    public final static String ANTIADDICTION_SHOW_NAME = "method_antiaddiction_show";
    private final static int ANTIADDICTION_SHOW_CODE = 65;

    /**
     * Set by init. Page building, resource lookups and both dialog types read it, so those calls
     * need init to have run first; only showToast checks it for null.
     */
    public Activity mActivity;
    /**
     * Receives every result the game sees. Before init it is null: event sending and delayed
     * callbacks are skipped, but the direct getGlobalCallBack().onResult calls in the login path
     * dereference it.
     */
    private AntiCallBack mGlobalCallBack;
    private String mAppId;
    private String mHost;
    private String mChannelId;
    private String mAppKey;
    /**
     * Filled by sendLoginMessage from whichever id key was read last; read back through getUserId.
     */
    private String mUserId;
    /**
     * Age taken from the login data's userAge, 0 when that key is absent; updated on each login
     * that carries an extension.
     */
    private int mAge;
    private boolean mIsRelease;
    private ActionEventManager mActionEventManager;
    /**
     * Seconds left on the page 3 countdown. It starts at 11 and is set back to 11 when that page
     * times out, when its quit button is pressed, or when onDestroy runs.
     */
    private int mCount = 11;
    /**
     * True while a blocking page (1 or 3 to 8) is open; createAntiDialog opens nothing while it is
     * set. The click listeners, the countdown's end and pages 2 and 9 to 12 leave it false.
     */
    private boolean isDialogActive = false;
    BaseSdkDialog antiDialogOne, antiDialogTwo, antiDialogThree;
    /**
     * Runs the 300 ms delayed results. A no-argument Handler binds to the looper of the thread
     * that builds the singleton, that is, the first caller of getInstance, so that thread needs a
     * Looper.
     */
    private Handler mHandler;
    /** The running page 3 countdown's handler, stopped at onDestroy. */
    private Handler countdownHandler;
    /**
     * Set by the page 3 quit button so the countdown runnable stops at its next tick instead of
     * timing out a second time.
     */
    private boolean isDestroy = false;
    /**
     * Updated by onResume and onPause so that a resume following a pause can send one heartbeat.
     */
    public boolean isOnResume,isOnPause;

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private AntiManager() {
        mIsRelease = false;
        isOnResume = false;
        isOnPause = false;
        mHandler = new Handler();
    }

    public int getAge() {
        return mAge;
    }

    /**
     * The same object for the whole process, so its state outlives any one activity; a new
     * activity replaces the old one only through init.
     */
    public static AntiManager getInstance() {
        return AntiManagerHolder.INSTANCE;
    }

    /**
     * Each call replaces the stored activity, config values and callback, builds a fresh
     * ActionEventManager, and marks the manager as resumed so the first onResume without a prior
     * pause sends no heartbeat.
     */
    public void init(Activity activity, AntiConfig config, AntiCallBack callBack) {
        Logger.showLogI("anti init call");
        mActionEventManager = new ActionEventManager();
        mActivity = activity;
        mAppId = config.getAppId();
        mGlobalCallBack = callBack;
        mIsRelease = config.isRelease();
        mChannelId = config.getChannelId();
        mAppKey = config.getAppKey();
        mHost = config.getHost();
        Logger.showLogI("anti init over");
        isOnResume = true;
    }

    public boolean isRelease() {
        return mIsRelease;
    }

    /**
     * A null or empty value is replaced by "" and stored, so this getter and the four below never
     * return null.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(mAppId)) {
            mAppId = "";
        }
        return mAppId;
    }

    public String getChannelId() {
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = "";
        }
        return mChannelId;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = "";
        }
        return mUserId;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = "";
        }
        return mAppKey;
    }

    public String getHost() {
        if (TextUtils.isEmpty(mHost)) {
            mHost = "";
        }
        return mHost;
    }

    /**
     * Overrides the configured host; a null or empty value reads back through getHost as "".
     */
    public void setHost(String host) {
        mHost = host;
    }

    /**
     * Entry point after login. It logs an API call event and parses code as JSON. When several id
     * keys are present, the last assignment wins: sndaId beats topUserName, which beats userId. If
     * there is no data object, or the JSON cannot be parsed, the game is told to continue with
     * ANTI_SUCCESS.
     */
    public void sendLoginMessage(String code) {
        sendBaseEvent("event_law_addiction_api_call", "0", "");
        JSONObject json;
        try {
            json = new JSONObject(code);
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("userId")) {
                    mUserId = data.getString("userId");
                }
                if (data.has("topUserName")) {
                    mUserId = data.getString("topUserName");
                }
                if (data.has("sndaId")) {
                    mUserId = data.getString("sndaId");
                }
                // JSONExceptions thrown further down, for example from a missing adult key, end in
                // the catch below, which also reports ANTI_SUCCESS.
                checkExtension(data);
            } else {
                getGlobalCallBack().onResult(AntiConstants.ANTI_SUCCESS, "anti over");
            }
        } catch (JSONException e) {
            Logger.showLogI("login result json error" + e.getMessage());
            getGlobalCallBack().onResult(AntiConstants.ANTI_SUCCESS, "anti over");
        }
    }

    //检查extension字段
    private void checkExtension(JSONObject data) throws JSONException {
        if (data.has("extension")) {
            String extension = data.optString("extension");
            JSONObject extensionJson = new JSONObject(extension);
            // userAge is read from data, not from the extension. It defaults to 0 and is stored in
            // mAge before any branching, whether the player is let in or refused.
            int age = 0;
            if (data.has("userAge")) {
                age = data.getInt("userAge");
            }
            mAge = age;
            if (extensionJson.has("antiAddiction")) {
                JSONObject anti = extensionJson.getJSONObject("antiAddiction");
                boolean isPass = true;
                if (anti.has("pass")) {
                    isPass = anti.getBoolean("pass");
                }
                if (isPass) {
                    loginAntiCanPlay(anti, age);
                } else {
                    loginAntiRejectPlay(anti);
                }
            } else {
                getGlobalCallBack().onResult(AntiConstants.ANTI_SUCCESS, "anti over");
            }
        } else {
            getGlobalCallBack().onResult(AntiConstants.ANTI_SUCCESS, "anti over");
        }
    }

    /**
     * The game is told to continue before the age check. The adult key is required, because
     * getBoolean throws if it is missing. For a minor the heartbeat starts and a reminder page is
     * chosen by age: 5 gives 9, 10 gives 10, 13 gives 11, 17 gives 12. A missing userAge counts as
     * 0 and picks page 9. A non-adult aged 18 or more gets no page.
     */
    private void loginAntiCanPlay(JSONObject anti, int age) throws JSONException {
        //防止沉迷验证通过，返回防沉迷结束码，通知游戏继续
        getGlobalCallBack().onResult(AntiConstants.ANTI_SUCCESS, "anti over");
        boolean adult = anti.getBoolean("adult");
        // Stopped before the adult check, so each login begins from a stopped heartbeat and only a
        // minor's login starts it again.
        if (AntiHeartbeat.getInstance().isRunning) {
            Logger.showLogD("stop running");
            AntiHeartbeat.getInstance().stop();
        }
        //未成年用户
        if (!adult) {
            Logger.showLogD("start running");
            AntiHeartbeat.getInstance().start();
            if (age < 8) {
                showAntiPage(9);
            } else if (age >= 8 && age < 12) {
                showAntiPage(10);
            } else if (age >= 12 && age < 16) {
                showAntiPage(11);
            } else if (age >= 16 && age < 18) {
                showAntiPage(12);
            }
        }
    }

    /**
     * Maps strategy_limit to a blocking page: 1 gives page 1, 2 gives 5, 3 gives 6, 4 gives 7 and
     * 5 gives 8. A missing key becomes -1 and, like any other unmatched value, falls to page 5. No
     * success result is sent here; the page's button later asks the game to log out.
     */
    private void loginAntiRejectPlay(JSONObject anti) throws JSONException {
        int strategy;
        if (anti.has("strategy_limit")) {
            strategy = anti.getInt("strategy_limit");
        } else {
            strategy = -1;
        }
        Logger.showLogD("strategy_limit： " + strategy);
        if (strategy == 1) {
            showAntiPage(1);
        } else if (strategy == 2) {//18 未成年人登录提示界面
            showAntiPage(5);
        } else if (strategy == 3) {//16 未成年人登录提示界面
            showAntiPage(6);
        } else if (strategy == 4) {//12 未成年人登录提示界面
            showAntiPage(7);
        } else if (strategy == 5) {//8 未成年人登录提示界面
            showAntiPage(8);
        } else {
            showAntiPage(5);
        }
    }

    /**
     * Chooses one of four age-specific tip strings; a code matching none of the cases passes an
     * empty string on to callPayDialog.
     */
    public void sendPayMessage(int code) {
        String tips = "";
        switch (code) {
            case AntiConstants.GS_ANTIA_PAY_BELOW_EIGHT:
                tips = ResUtils.getString(mActivity, "anti_pay_below_eight_tips");
                break;
            case AntiConstants.GS_ANTIA_PAY_BELOW_SIXTEEN:
                tips = ResUtils.getString(mActivity, "anti_pay_below_sixteen_tips");
                break;
            case AntiConstants.GS_ANTIA_PAY_BELOW_EIGHTEEN:
                tips = ResUtils.getString(mActivity, "anti_pay_below_eighteen_tips");
                break;
            case AntiConstants.GS_ANTIA_PAY_BELOW_TWELVE:
                tips = ResUtils.getString(mActivity, "anti_pay_below_twelve_tips");
                break;
            default:
                break;
        }
        callPayDialog(tips);
    }

    /**
     * Content is the shared thanks line, a newline, then the tip with extra line height; the
     * subtitle shows the title text with more spacing. Its button only dismisses the dialog and
     * sends no event or result.
     */
    private void callPayDialog(String tips) {
        AntiPayDialog payDialog = new AntiPayDialog(mActivity);
        payDialog.show();
        Button agree = payDialog.getSureButton();
        TextView contentText = payDialog.getContentText();
        TextView subTitle = payDialog.getmSubTitleText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String payRuleOne = ResUtils.getString(mActivity, "anti_page_simple_first_thanks");
        builder.append(payRuleOne);
        builder.append("\n");
        final SpannableString sin = new SpannableString(tips);
        // Density turns the padding into pixels. At density 2.0 each tip line gains
        // (int)(2.0*1.5)=3 px above and 3 px below, 6 px in all; at 1.5 the cast gives 2 px on
        // each side.
        final float adjust = mActivity.getResources().getDisplayMetrics().density;

        sin.setSpan(new LineHeightSpan() {
            @Override
            public
            void chooseHeight(CharSequence text, int start, int end,
                              int spanstartv, int lineHeight,
                              Paint.FontMetricsInt fm) {
                fm.descent += (int) (adjust * 1.5);
                fm.ascent -= (int) (adjust * 1.5);
            }
        }, 0, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sin);
        contentText.setText(builder);

        String mSubTitleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
        SpannableString spannableString = new SpannableString(mSubTitleTips);
        spannableString.setSpan(new LineHeightSpan() {
            @Override
            public
            void chooseHeight(CharSequence text, int start, int end,
                              int spanstartv, int lineHeight,
                              Paint.FontMetricsInt fm) {
                // Twice the tip's padding: at density 2.0 each subtitle line gains 6 px above and
                // 6 px below.
                fm.descent += (int) (adjust * 3);
                fm.ascent -= (int) (adjust * 3);
            }
        }, 0, mSubTitleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitle.setText(spannableString);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    /**
     * Routes an event to the ActionEventManager method for its level; any level other than "base"
     * or "account" is only logged. The argument order changes here: callers pass code then
     * userAge, and the manager takes userAge then code. Before init there is no callback and
     * nothing is sent.
     */
    private void actionEventCall(String eventName, String eventLevel, String code, String userAge) {
        if (mGlobalCallBack == null) {
            Logger.showLogI("not set action callback");
            return;
        }
        if (eventLevel.equals("base")) {
            mActionEventManager.sendBaseEvent(eventName, userAge, code, mGlobalCallBack);
        } else if (eventLevel.equals("account")) {
            mActionEventManager.sendAccountEvent(eventName, userAge, code, mGlobalCallBack);
        } else {
            Logger.showLogI("not action type");
        }
    }

    /**
     * Only stops the heartbeat; open dialogs, mCount and isDialogActive are left as they are.
     */
    public void stopAnti(String error) {
        AntiHeartbeat.getInstance().stop();
    }

    /**
     * Parameters are name, code, userAge. Every call in this class passes code "0" and an empty
     * age.
     */
    public void sendBaseEvent(String eventName, String code, String userAge) {
        actionEventCall(eventName, "base", code, userAge);
    }

    /**
     * Callable from any thread, because the toast is built on the UI thread. A null activity or
     * empty text makes it a no-op.
     */
    public void showToast(final String msg) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Delivers a result about 300 ms later on the UI thread: mHandler waits, then runOnUiThread
     * runs the callback. The null check happens now, but the field is read again when the runnable
     * fires, so a callback replaced by init within those 300 ms receives the result.
     */
    public void callBackRunOnUiThread(final int code, final String msg) {
        if (mGlobalCallBack == null) {
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGlobalCallBack.onResult(code, msg);
                    }
                });
            }
        }, 300);
    }

    public AntiCallBack getGlobalCallBack() {
        return mGlobalCallBack;
    }

    /**
     * Pages are always built on the UI thread, so this may be called from any thread once init has
     * set the activity.
     */
    public void showAntiPage(final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAntiDialog(type);
            }
        });
    }

    /**
     * Sends one heartbeat only when resuming after onPause while the heartbeat is running. A
     * resume without an earlier pause sends none, and isOnPause is cleared either way.
     */
    public void onResume(){
        isOnResume = true;
        if (isOnPause && AntiHeartbeat.getInstance().isRunning){
            AntiHeartbeat.getInstance().heartbeat();
        }
        isOnPause = false;
    }

    public void onPause(){
        isOnPause = true;
        isOnResume = false;
    }

    /**
     * The FENLETIX report runs before the isDialogActive check, so it fires even when a page is
     * refused. Pages 1 and 3 to 8 block other pages until dismissed. Pages 9 to 12 leave the flag
     * false and never block another page. Page 2 is only a toast and returns before any dialog
     * exists. Page 4 uses the big dialog; the others use the small one.
     */
    private void createAntiDialog(int code) {

        FENLETIX.getInstance().onSuccessListenerResult(ANTIADDICTION_SHOW_CODE, ANTIADDICTION_SHOW_NAME, "防沉迷界面被显示");

        if (isDialogActive) {
            return;
        }
        BaseSdkDialog temDialog = null;
        switch (code) {
            case 1:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_minor_show", "0", "");
                break;
            case 2:
                showToast(ResUtils.getString(mActivity, "anti_page_time_has_thirty_minute"));
                sendBaseEvent("event_law_addiction_toast_inplaytime_show", "0", "");
                isDialogActive = false;
                return;
            case 3:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_playtimeover_show", "0", "");
                break;
            case 4:
                isDialogActive = true;
                temDialog = new AntiBigDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_pay_show", "0", "");
                break;
            case 5:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_eighteenminor_show", "0", "");
                break;
            case 6:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_sixteenminor_show", "0", "");
                break;
            case 7:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_twelveminor_show", "0", "");
                break;
            case 8:
                isDialogActive = true;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_window_eightminor_show", "0", "");
                break;
            case 9:
                isDialogActive = false;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_prompt_window_eightminor_show", "0", "");
                break;
            case 10:
                isDialogActive = false;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_prompt_window_twelveminor_show", "0", "");
                break;
            case 11:
                isDialogActive = false;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_prompt_window_sixteenminor_show", "0", "");
                break;
            case 12:
                isDialogActive = false;
                temDialog = new AntiSmallDialog(mActivity);
                sendBaseEvent("event_law_addiction_prompt_window_eighteenminor_show", "0", "");
                break;
        }

        // Shown before its button and text are filled. The three helpers below each switch on the
        // same code; only code 3 starts a countdown.
        temDialog.show();
        Button agree = temDialog.getSureButton();
        antiAddtiction3Countdown(code, agree, temDialog);
        setOnClickListener(code, agree, temDialog);
        setDialogContent(code, temDialog, agree);
    }

    /**
     * Page 3 only: a main-looper handler ticks once a second. Trace from mCount 11: after 1 s the
     * runnable lowers it to 10, reposts itself and sends what=10, so the button shows the text
     * with 10 in parentheses; this repeats down to 1. On the eleventh tick mCount becomes 0 and
     * nothing is reposted. what=0 then closes the page, stops the heartbeat, resets mCount and
     * asks the game to exit, about 11 s after the page opened.
     */
    private void antiAddtiction3Countdown(int code, final Button agree, final BaseSdkDialog temDialog) {
        if (code == 3) {
            final String text = ResUtils.getString(mActivity, "anti_page_content_login_small_button_text");
            //倒计时
            final Handler handler = new Handler(mActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Logger.showLogD("msg.what=" + msg.what);
                    // what carries the remaining count, and 0 means time is up.
                    if (msg.what == 0) {
                        temDialog.dismiss();
                        isDialogActive = false;
                        AntiHeartbeat.getInstance().stop();
                        mCount = 11;
                        sendBaseEvent("event_law_addiction_window_playtimeover_shut", "0", "");
                        //关闭防沉迷界面，冲登录界面，重新开始游戏，目前直接退出游戏
                        callBackRunOnUiThread(AntiConstants.ANTI_EXIT_GAME, "exitGame");
                    } else {
                        if (mCount <= 0) {
                            agree.setText(text);
                        } else {
                            agree.setText(text + "（" + mCount + "秒）");
                        }
                    }
                }
            };
            // Kept so that onDestroy can cancel the ticks still pending.
            countdownHandler = handler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set by the quit button on page 3. The next pending tick then ends the loop
                    // without reposting, sending a message or counting, and clears the flag so a
                    // later countdown can run from 11.
                    if (isDestroy) {
                        isDestroy = false;
                        return;
                    }
                    // Decremented before the check so that the last message sent carries 0, which
                    // is the value the handler treats as the timeout.
                    mCount--;
                    if (mCount > 0) {
                        //一秒后再次执行
                        handler.postDelayed(this, 1000);
                    }
                    //发送消息
                    Message msg = Message.obtain();
                    msg.what = mCount;
                    handler.sendMessage(msg);
                }
            }, 1000);
        }
    }

    /**
     * Button behaviour per page. Each handled page dismisses its dialog, clears isDialogActive,
     * and logs a click event and a shut event. Pages 1 and 5 to 8 then ask the game to log out,
     * page 3 asks it to exit, and pages 4 and 9 to 12 only close. A code with no case here, such
     * as 2, gets a listener that does nothing.
     */
    private void setOnClickListener(final int code, Button agree, final BaseSdkDialog temDialog) {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (code) {
                    case 1:
                        sendBaseEvent("event_law_addiction_window_minor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_minor_shut", "0", "");
                        //未成年人上报，关闭弹窗，切换至登录界面
                        callBackRunOnUiThread(AntiConstants.ANTI_LOGOUT, "switch account");
                        break;
                    case 3:
                        //休息游戏按钮，关闭弹窗，退出游戏 后续需要再次登陆
                        sendBaseEvent("event_law_addiction_window_quit_click", "0", "");
                        temDialog.dismiss();
                        AntiHeartbeat.getInstance().stop();
                        isDialogActive = false;
                        // Reset now so the next page 3 counts from 11; the countdown's pending
                        // tick still sees isDestroy and stops.
                        mCount = 11;
                        sendBaseEvent("event_law_addiction_window_playtimeover_shut", "0", "");
                        //关闭防沉迷界面，冲登录界面，重新开始游戏，目前直接退出游戏
                        callBackRunOnUiThread(AntiConstants.ANTI_EXIT_GAME, "exitGame");
                        // Set after the exit request has been queued. The countdown's
                        // still-pending tick reads it and stops, so the timeout path does not send
                        // a second exit request.
                        isDestroy = true;
                        break;
                    case 4:
                        sendBaseEvent("event_law_addiction_window_pay_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_pay_shut", "0", "");
                        break;
                    case 5:
                        sendBaseEvent("event_law_addiction_window_eighteenminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_eighteenminor_shut", "0", "");
                        callBackRunOnUiThread(AntiConstants.ANTI_LOGOUT, "logout");
                        break;
                    case 6:
                        sendBaseEvent("event_law_addiction_window_sixteenminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_sixteenminor_shut", "0", "");
                        callBackRunOnUiThread(AntiConstants.ANTI_LOGOUT, "logout");
                        break;
                    case 7:
                        sendBaseEvent("event_law_addiction_window_twelveminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_twelveminor_shut", "0", "");
                        callBackRunOnUiThread(AntiConstants.ANTI_LOGOUT, "logout");
                        break;
                    case 8:
                        sendBaseEvent("event_law_addiction_window_eightminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_window_eightminor_shut", "0", "");
                        callBackRunOnUiThread(AntiConstants.ANTI_LOGOUT, "logout");
                        break;
                    case 9:
                        sendBaseEvent("event_law_addiction_prompt_window_eightminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_prompt_window_eightminor_shut", "0", "");
                        break;
                    case 10:
                        sendBaseEvent("event_law_addiction_prompt_window_twelveminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_prompt_window_twelveminor_shut", "0", "");
                        break;
                    case 11:
                        sendBaseEvent("event_law_addiction_prompt_window_sixteenminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_prompt_window_sixteenminor_shut", "0", "");
                        break;
                    case 12:
                        sendBaseEvent("event_law_addiction_prompt_window_eighteenminor_learned_click", "0", "");
                        temDialog.dismiss();
                        isDialogActive = false;
                        sendBaseEvent("event_law_addiction_prompt_window_eighteenminor_shut", "0", "");
                        break;
                }
            }
        });
    }

    /**
     * Fills the page body. Most pages start with the bold shared title and a newline; page 4 has
     * no title. Pages 1, 3 and 9 to 12 colour a fixed character range of their resource text, for
     * example 99 to 129 on pages 1 and 3. Each of those strings must be at least as long as its
     * range end, or setSpan throws IndexOutOfBoundsException, so edited text needs matching
     * offsets. Pages 5 to 8 differ only in their age-specific line.
     */
    private void setDialogContent(int code, BaseSdkDialog temDialog, Button agree) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString contentTips;
        switch (code) {
            case 1://登录提示界面，点击确定后切换账号
                String titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                String tipsReject = ResUtils.getString(mActivity, "anti_page_login_reject_all_age_18");
                contentTips = new SpannableString(tipsReject);
                int contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 99, 129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
            case 3://防沉迷界面
                // Sets the label right away; on page 3 the countdown then replaces it each second
                // with the same text plus the remaining count.
                agree.setText(ResUtils.getString(mActivity, "anti_page_content_login_small_button_text"));
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                String exitTips = ResUtils.getString(mActivity, "anti_page_exit_game_tips");
                contentTips = new SpannableString(exitTips);
                contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 99, 129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
            case 4://充值限制提示界面
                String payTips = ResUtils.getString(mActivity, "anti_page_content_pay_middle_tips_text");
                contentTips = new SpannableString(payTips);
                builder.append(contentTips);
                builder.append("\n");
                builder.append("\n");
                payTips = ResUtils.getString(mActivity, "anti_page_content_pay_bottom_tips_text");
                contentTips = new SpannableString(payTips);
                builder.append(contentTips);
                break;
            case 5:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_simple_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_login_reject_age_18"));
                builder.append(ResUtils.getString(mActivity, "anti_page_end_thanks"));
                break;
            case 6:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_simple_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_login_reject_age_16"));
                builder.append(ResUtils.getString(mActivity, "anti_page_end_thanks"));
                break;
            case 7:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_simple_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_login_reject_age_12"));
                builder.append(ResUtils.getString(mActivity, "anti_page_end_thanks"));
                break;
            case 8:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_simple_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_first_thanks"));
                builder.append("\n");
                builder.append(ResUtils.getString(mActivity, "anti_page_login_reject_age_8"));
                builder.append(ResUtils.getString(mActivity, "anti_page_end_thanks"));
                break;
            case 9:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                tipsReject = ResUtils.getString(mActivity, "anti_page_login_reject_age_below_8");
                contentTips = new SpannableString(tipsReject);
                contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 95, 126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
            case 10:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                tipsReject = ResUtils.getString(mActivity, "anti_page_login_reject_age_below_12");
                contentTips = new SpannableString(tipsReject);
                contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 101, 132, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
            case 11:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                tipsReject = ResUtils.getString(mActivity, "anti_page_login_reject_age_below_16");
                contentTips = new SpannableString(tipsReject);
                contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 102, 133, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
            case 12:
                titleTips = ResUtils.getString(mActivity, "anti_page_content_title_tips_text");
                contentTips = new SpannableString(titleTips);
                contentTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                builder.append("\n");
                tipsReject = ResUtils.getString(mActivity, "anti_page_login_reject_age_below_18");
                contentTips = new SpannableString(tipsReject);
                contentColor = ResUtils.getColorValue(mActivity, "anti_content_text_color");
                contentTips.setSpan(new ForegroundColorSpan(contentColor), 101, 132, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(contentTips);
                break;
        }
        // A code without a case leaves the builder empty, so the dialog shows no body text.
        temDialog.getContentText().setText(builder);
    }


    public void onDestroy() {
        // Stops a running page 3 countdown and resets it so a later page 3 starts full, then tears
        // down the heartbeat.
        if (countdownHandler != null) {
            // A null token removes both the pending tick runnable and any count messages still
            // queued on that handler.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Cleared so that a quit followed by onDestroy, which removes the tick that would have
        // cleared it, does not make the next countdown stop at its first tick.
        isDestroy = false;
        mCount = 11;
        AntiHeartbeat.getInstance().destroy();
    }

    public void callAnti(int code) {

    }

    /**
     * Returns a constant from AntiConstants and needs no init.
     */
    public String getSdkVersion() {
        return AntiConstants.SDK_VERSION;
    }
}
