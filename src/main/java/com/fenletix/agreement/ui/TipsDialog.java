/*
 * Shows a confirmation dialog over an activity that either returns the user to the agreement or
 * quits the whole app. Showing the dialog and pressing either button each append an event through
 * AgreementUtils.addActionInfo, which stores events in shared preferences for later upload.
 * onCreate loads its layout and views by resource name and may switch the locale first. onStart
 * sizes the window from the display before the base class starts it.
 */
package com.fenletix.agreement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.ResourceUtils;
import com.fenletix.agreement.utils.AgreementUtils;
import com.fenletix.core.util.sp.SpUtils;

public class TipsDialog extends Dialog {
    private Activity mActivity;
    private TextView btn_read_again;

    public TipsDialog(Activity context) {
        // The dialog theme is looked up by name at runtime, not through a generated R constant.
        super(context, ResourceUtils.getResourceID(context,"R.style.GSAgreementDialogTheme"));
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are both disabled, so only the two buttons can close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When the region is China this switches resources to zh-CN before the layout is inflated,
        // so the inflated text uses that locale.
        AgreementUtils.getInstance().checkArea(mActivity);
        setContentView(ResourceUtils.getResourceID(mActivity,"R.layout.dialog_tips"));
        btn_read_again = findViewById(ResourceUtils.getResourceID(mActivity,"R.id.btn_read_again"));
        // Outside China the button gets the blue background, matching the blue link colour used by
        // AgreementUrlClickableSpan.
        if (!AgreementUtils.getInstance().isChina()) {
            btn_read_again.setBackgroundResource(ResourceUtils.getResourceID(mActivity,"R.drawable.gs_agreement_btn_bg_blue"));
        }
        btn_read_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog closes; the activity beneath stays in place so the agreement
                // can be read again.
                dismiss();
                AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_shut","重新阅读按钮被点击");
            }
        });

        findViewById(ResourceUtils.getResourceID(mActivity,"R.id.btn_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events are recorded before the process is ended by System.exit. They are saved
                // with apply; the empty commit waits until those writes are on disk.
                AgreementUtils.getInstance().addActionInfo("event_init_privacy_reconfirm_window_quit_click","退出游戏按钮被点击");
                AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_shut","隐私协议弹窗关闭");
                SpUtils.getInstance().getSp(mActivity, "airisdk_shared").edit().commit();
                dismiss();
                // All tracked activities are finished before System.exit ends the process.
                GSActivityUtils.finishAllActivities();
                System.exit(0);
            }
        });
    }

    @Override
    public void onStart() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Landscape uses 42% of the width and portrait uses 75%; for example, 2400x1080 gives 1008
        // px and 1080x2400 gives 810 px.
        if (size.x > size.y) {
            params.width = (int) (size.x * 0.42);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = (int) (size.x * 0.75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // The attributes are applied before super.onStart so the window opens at this size.
        getWindow().setAttributes(params);

        super.onStart();
    }

    @Override
    public void show() {
        super.show();
        // The event is recorded only after super.show has returned.
        AgreementUtils.getInstance().addActionInfo("event_init_privacy_reconfirm_window_show","二次确认弹窗弹出");
    }
}
