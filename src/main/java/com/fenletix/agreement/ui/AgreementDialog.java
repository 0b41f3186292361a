/*
 * Shows the privacy-consent dialog and records the user's choice. onCreate loads the bundled local
 * agreement. checkUpdate compares it with the server agreement cached in shared preferences and
 * picks either the update texts or the normal ones, and setUrl fills the four link fields from
 * whichever agreement was chosen. setUrlSpan has to run after that, because it builds the
 * clickable link line from those fields. With showAgreement set the dialog is view-only; otherwise
 * accept saves consent and the new version, then either starts the game activity or notifies the
 * SDK listener.
 */
package com.fenletix.agreement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.ResourceUtils;
import com.fenletix.agreement.Constants;
import com.fenletix.agreement.modle.Agreement;
import com.fenletix.agreement.utils.AgreementUrlClickableSpan;
import com.fenletix.agreement.utils.AgreementUtils;
import com.fenletix.agreement.utils.LinkMovementMethodOverride;
import com.fenletix.core.util.GSUtils;
import com.alibaba.fastjson.JSON;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.sp.SpUtils;

import java.util.Objects;

/**
 * Description:隐私保护主弹窗
 */
public class AgreementDialog extends Dialog {
    private final String TAG = "AgreementDialog";

    /**
     * Link URLs filled by setUrl; in China mode an empty child or third-party URL drops that name
     * from the link line, while the user and privacy links are always shown.
     */
    private String userRules = "";
    private String privacyRules = "";
    private String childRules = "";
    private String thirdSdkRules = "";

    /**
     * False by default. It is read when accept is clicked and when onCreate sets the reject
     * button's visibility, so it must be set before the first show for the reject button to match.
     */
    private boolean showAgreement = false;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_url;
    private TextView btn_accept;
    private Agreement localAgreement;

    /**
     * serverVersion stays empty unless checkUpdate takes the update branch; accept writes a new
     * local version only when it is non-empty and differs from localVersion.
     */
    private String localVersion = "";
    private String serverVersion = "";
    private Agreement serverAgreement;
    private Activity mActivity;

    public AgreementDialog(Activity activity) {
        // The theme is resolved by name at runtime through ResourceUtils instead of through a
        // generated R constant.
        super(activity, ResourceUtils.getResourceID(activity, "R.style.GSAgreementDialogTheme"));
        this.mActivity = activity;
    }

    public void setAgreement(boolean showAgreement) {
        this.showAgreement = showAgreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 返回键/点击空白区域不关闭弹窗（只能点击按钮，才能取消弹窗）
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // 去除Title,必须在setContentView之前调用
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // checkUpdate and noUpdate use this result without a null check, so readLocalAgreement
        // must return an agreement.
        localAgreement = AgreementUtils.getInstance().readLocalAgreement(getContext());

        // Views are looked up by resource name, so the layout must contain all four ids and
        // btn_reject.
        this.setContentView(ResourceUtils.getResourceID(mActivity, "R.layout.dialog_agreement"));
        tv_title = findViewById(ResourceUtils.getResourceID(mActivity, "R.id.tv_title"));
        tv_content = findViewById(ResourceUtils.getResourceID(mActivity, "R.id.tv_content"));
        tv_url = findViewById(ResourceUtils.getResourceID(mActivity, "R.id.tv_url"));
        btn_accept = findViewById(ResourceUtils.getResourceID(mActivity, "R.id.btn_accept"));

        // Long agreement text scrolls inside the TextView itself instead of growing the dialog.
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        // In landscape, once the title wraps to two or more lines, it is shrunk to 18sp and the
        // window is narrowed to 57% of the display width, e.g. a 2400-pixel-wide display gives
        // 1368; this replaces the 70% width that onStart sets for landscape.
        tv_title.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int lineCount = tv_title.getLineCount();
                        Display display = AgreementDialog.this.getWindow()
                                .getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params =
                                AgreementDialog.this.getWindow().getAttributes();

                        Point size = new Point();
                        display.getSize(size);

                        // Only a change is applied: each setAttributes starts another layout pass.
                        if (size.x > size.y && lineCount > 1 && params.width != (int) (size.x * 0.57)) {
                            tv_title.setTextSize(18);
                            params.width = (int) (size.x * 0.57);
                            getWindow().setAttributes(params);
                        }
                    }

                }
        );
        // China mode left-aligns the link line; otherwise the accept button gets the blue
        // background and the link line is centered, and the cast requires tv_url's parent to be a
        // RelativeLayout.
        if (AgreementUtils.getInstance().isChina()) {
            tv_url.setGravity(Gravity.START);
        } else {
            btn_accept.setBackgroundResource(
                    ResourceUtils.getResourceID(mActivity, "R.drawable.gs_agreement_btn_bg_blue"));

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tv_url.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv_url.setLayoutParams(layoutParams);
        }
        // Order matters: checkUpdate fills the link URLs that setUrlSpan needs.
        checkUpdate();
        setUrlSpan();
        btnClick();
    }

    //检查更新
    private void checkUpdate() {
        // The local side of the comparison is the bundled agreement's privacy_version.
        localVersion = localAgreement.getPrivacy_version();
        serverAgreement = JSON.parseObject(
                SpUtils.getInstance().getString(
                        GSUtils.getInstance().getApplication().getApplicationContext(),
                        "airisdk_shared",
                        Constants.SERVER_AGREEMENT_DATA,
                        ""
                ),
                Agreement.class
        );

        // The update branch is taken only when cached server data has a non-empty version that
        // differs: server "2.0" against local "1.0" shows the update title and content and takes
        // links from the server agreement, while matching or missing data goes to noUpdate.
        if (serverAgreement != null &&
                !TextUtils.isEmpty(serverAgreement.getServer_version())
                && !Objects.equals(serverAgreement.getServer_version(), localVersion)) {// 版本发生变更

            tv_title.setText(
                    ResourceUtils.getResourceID(mActivity, "R.string.gs_agreement_title_update"));
            tv_content.setText(
                    ResourceUtils.getResourceID(mActivity, "R.string.gs_agreement_content_update"));

            serverVersion = serverAgreement.getServer_version();
            setUrl(serverAgreement);

        } else { // 版本未发生变更
            noUpdate();
        }

        GSLogger.i(TAG, " 协议链接：\n" +
                "【用户协议】：" + userRules + '\n' +
                "【隐私政策】：" + privacyRules + '\n' +
                "【儿童个人信息保护政策】：" + childRules + '\n' +
                "【第三方服务清单】：" + thirdSdkRules);
    }

    private void noUpdate() {
        tv_title.setText(ResourceUtils.getResourceID(mActivity, "R.string.gs_agreement_title"));

        // China mode renders the popup HTML from the local agreement; other regions use a fixed
        // string resource.
        if (AgreementUtils.getInstance().isChina()) {
            tv_content.setText(Html.fromHtml(localAgreement.getPrivacy_popup()));
        } else {
            tv_content.setText(ResourceUtils.getResourceID(mActivity, "R.string.gs_agreement_content"));
        }
        setUrl(localAgreement);
    }

    //设置对应链接
    private void setUrl(Agreement agreement) {
        // Each item's id selects one of the four fields: unknown ids are ignored, a repeated id
        // overwrites the earlier URL, and an absent id leaves its field unchanged; getId must not
        // return null, since equals is called on it.
        for (int i = 0; i < agreement.getPrivacy_agreement().size(); i++) {
            Agreement.PrivacyAgreement item = agreement.getPrivacy_agreement().get(i);
            if (item.getId().equals("user_url")) {
                userRules = item.getUrl();
            }
            if (item.getId().equals("privacy_url")) {
                privacyRules = item.getUrl();
            }
            if (item.getId().equals("child_url")) {
                childRules = item.getUrl();
            }
            if (item.getId().equals("third_url")) {
                thirdSdkRules = item.getUrl();
            }
        }
    }

    // 设置链接文字点击跳转行为
    private void setUrlSpan() {
        String descString = ResourceUtils.getString(getContext(), "R.string.gs_agreement_click_to_read");
        String userString = ResourceUtils.getString(getContext(), "R.string.gs_agreement_user_agreement");
        String privacyString = ResourceUtils.getString(getContext(), "R.string.gs_agreement_privac_agreement");
        String childString = "";
        String thirdSdkString = "";

        String statement;
        // In China mode the child and third-party names are appended only when their URLs are set;
        // other regions read intro + user + "and" + privacy, with the two extra names left empty.
        if (AgreementUtils.getInstance().isChina()) {
            statement = descString + userString + privacyString;

            if (!TextUtils.isEmpty(childRules)) {
                childString = ResourceUtils.getString(getContext(), "R.string.gs_agreement_child_protected_agreement");
                statement += childString;
            }

            if (!TextUtils.isEmpty(thirdSdkRules)) {
                thirdSdkString = ResourceUtils.getString(getContext(), "R.string.gs_agreement_third_sdk_agreement");
                statement += thirdSdkString;
            }
        } else {
            childString = "";
            thirdSdkString = "";
            statement = descString + userString + ResourceUtils.getString(getContext(), "R.string.gs_agreement_and") + privacyString;

        }


        GSLogger.d(TAG, " 协议名称：\n" + userString + '\n'
                + privacyString + '\n'
                + childString + '\n'
                + thirdSdkString);

        SpannableString spannableString = new SpannableString(statement);

        AgreementUrlClickableSpan userRulesSpan = new AgreementUrlClickableSpan(
                userString,
                userRules,
                mActivity
        );
        // Each span covers the first occurrence of its name in the statement, from indexOf to
        // indexOf plus the name's length.
        spannableString.setSpan(userRulesSpan, statement.indexOf(userString),
                statement.indexOf(userString) + userString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AgreementUrlClickableSpan privacyRulesSpan = new AgreementUrlClickableSpan(
                privacyString,
                privacyRules,
                mActivity
        );
        spannableString.setSpan(privacyRulesSpan, statement.indexOf(privacyString),
                statement.indexOf(privacyString) + privacyString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // These are the same conditions as the appends above, so a span is added only for a name
        // that is present in the text.
        if (AgreementUtils.getInstance().isChina() && !TextUtils.isEmpty(childRules)) {
            AgreementUrlClickableSpan childRulesSpan = new AgreementUrlClickableSpan(
                    childString,
                    childRules,
                    mActivity
            );
            spannableString.setSpan(childRulesSpan, statement.indexOf(childString),
                    statement.indexOf(childString) + childString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        if (AgreementUtils.getInstance().isChina() && !TextUtils.isEmpty(thirdSdkRules)) {
            AgreementUrlClickableSpan thirdRulesSpan = new AgreementUrlClickableSpan(
                    thirdSdkString,
                    thirdSdkRules,
                    mActivity
            );
            spannableString.setSpan(thirdRulesSpan, statement.indexOf(thirdSdkString),
                    statement.indexOf(thirdSdkString) + thirdSdkString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_url.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Once the link line wraps past one line, the LinkMovementMethodOverride
                        // touch listener is installed; this layout listener stays registered and
                        // runs again on later layout passes.
                        if (tv_url != null && tv_url.getLineCount() > 1) {
                            tv_url.setOnTouchListener(new LinkMovementMethodOverride());
                        }
                    }
                }
        );
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        tv_url.setMovementMethod(LinkMovementMethod.getInstance());
        tv_url.setText(spannableString);
    }

    private void btnClick() {
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // View-only mode closes the dialog without saving or reporting anything.
                if (showAgreement) {
                    AgreementDialog.this.dismiss();
                } else {
                    AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_agree_click",
                            "同意按钮被点击");

                    // The cached server version becomes the new local version only if checkUpdate
                    // took the update branch.
                    if (!TextUtils.isEmpty(serverVersion) && !serverVersion.equals(localVersion)) {
                        SpUtils.getInstance().saveStringWithApply(GSUtils.getInstance().getApplication().getApplicationContext(),
                                "airisdk_shared", Constants.LOCAL_AGREEMENT_VERSION, serverVersion);
                    }
                    // After this, HttpUtils clears the flag again only when a later server version
                    // differs from the stored local version.
                    SpUtils.getInstance().saveBoolWithApply(GSUtils.getInstance().getApplication().getApplicationContext(),
                            "airisdk_shared", Constants.AGREEMENT_STATE, true);

                    AgreementDialog.this.dismiss();
                    AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_shut",
                            "隐私协议弹窗关闭");

                    // Inside GSAgreementActivity, the game's main activity is started and the
                    // agreement activity finished; any other host gets AGREEMENT_ACCEPT through
                    // the SDK's success listener.
                    if (mActivity instanceof GSAgreementActivity) {
                        GSActivityUtils.startActivity(mActivity.getPackageName(),
                                AgreementUtils.getInstance().getGameMainActivity());
                        mActivity.finish();
                    } else {

                        FENLETIX.getInstance().onSuccessListenerResult(GSCode.AGREEMENT_ACCEPT,
                                "method_agreement", "隐私协议被同意");
                    }
                }
            }
        });

        View reject = this.findViewById(ResourceUtils.getResourceID(mActivity, "R.id.btn_reject"));
        if (showAgreement) {
            reject.setVisibility(View.GONE);
        } else {
            reject.setVisibility(View.VISIBLE);
        }
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_disagree_click",
                        "拒绝按钮被点击");
                // Rejecting leaves this dialog open and shows a TipsDialog over it; nothing is
                // saved.
                TipsDialog dialog = new TipsDialog(mActivity);
                dialog.show();
            }
        });
    }

    @Override
    public void onStart() {

        if (this.getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        // The size is set before super.onStart: landscape uses 70% width by 90% height and
        // portrait 90% by 65%, e.g. a 1080x2340 portrait screen gives 972x1521.
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;

        if (screenWidth > screenHeight) {
            params.width = (int) (screenWidth * 0.7);
            params.height = (int) (screenHeight * 0.9);
        } else {
            params.width = (int) (screenWidth * 0.9);
            params.height = (int) (screenHeight * 0.65);
        }

        this.getWindow().setAttributes(params);
        super.onStart();
    }

    @Override
    public void show() {
        // The show event is logged after super.show, once for every call.
        super.show();
        AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_show",
                "隐私弹窗弹出");

    }
}
