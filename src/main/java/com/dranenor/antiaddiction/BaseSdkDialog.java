/*
 * Base class for full-window dialogs that cannot be cancelled. The constructor resolves a style by
 * name through ResUtils and keeps the context as an Activity. onCreate makes the window full
 * screen with a transparent background and resets the activity's resource configuration to
 * defaults. It then inflates the subclass layout from getLayoutId and calls initView. onStart
 * sizes the window to the screen's orientation, and the getters return whatever views the subclass
 * stored in initView.
 */
package com.dranenor.antiaddiction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public abstract class BaseSdkDialog extends Dialog {
    protected Activity mActivity;
    protected Button mSureButton;
    protected TextView mContentText;
    protected TextView mSubTitleText;

    public BaseSdkDialog(Context context) {
        // getIdentifier returns 0 when no style with this name exists, and that 0 is passed on as
        // the theme id.
        this(context, ResUtils.getStyleId(context, "gs_antiaddiction_sdk_dialog_style"));
    }

    public BaseSdkDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException for any context that is not an Activity, such as an
        // application context; the activity supplies the resources and screen metrics used later.
        mActivity = (Activity) context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the activity's resource configuration with defaults, such as font scale 1, so any
     * user or earlier override on those resources stops applying.
     */
    public static void invokeResource(Activity activity) {
        Resources resources = activity.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            // On API 28 and above, content may extend into short-edge display cutouts and is laid
            // out under the system bars.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Applies the match-parent size after the cutout block, so these attributes are the
            // last ones set in onCreate.
            window.setAttributes(lp);
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The reset runs before setContentView, so the layout is inflated with the default
        // configuration.
        invokeResource(mActivity);
        setContentView(getLayoutId());
        initView();
    }


    /**
     * Runs before each show and overrides the match-parent size from onCreate. Landscape
     * 2400x1080: height becomes 864 and width stays match-parent. Portrait 1080x2400: width
     * becomes 885 (1080 * 0.82 = 885.6, truncated) and height wraps the content.
     */
    @Override
    protected void onStart() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int heightPixels = mActivity.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
        if (widthPixels > heightPixels) {
            attributes.height = (int) (heightPixels * 0.8);
        } else {
            attributes.width = (int) (widthPixels * 0.82);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(attributes);
        super.onStart();
    }


    /**
     * Called once from onCreate; the returned id goes straight to setContentView.
     */
    abstract int getLayoutId();

    /**
     * Called right after setContentView, so views can be looked up here; the getters return null
     * for any field the subclass leaves unset.
     */
    abstract void initView();


    public Button getSureButton() {
        return mSureButton;
    }

    public TextView getContentText() {
        return mContentText;
    }

    public TextView getmSubTitleText() {
        return mSubTitleText;
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }
}
