/*
 * Keeps one spinner dialog for the activity most recently passed in. getInstance replaces the
 * shared instance whenever a different activity is given. show builds, on first use, a
 * non-cancelable dialog with a transparent background that holds a ProgressBar. dismiss hides the
 * dialog only while it is showing.
 */
package com.gs.sdk.utils.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A plain spinner shown over an activity while a pay starts; one per activity. A null activity
 * gives a dialog that shows nothing.
 */
public class GSDefaultLoadingDialog {
    private static GSDefaultLoadingDialog instance;
    private final Activity activity;
    private Dialog dialog;

    private GSDefaultLoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public static synchronized GSDefaultLoadingDialog getInstance(Activity activity) {
        // The activities are compared by identity, so passing a different activity replaces the
        // instance, and the singleton stops referring to the old dialog.
        if (instance == null || instance.activity != activity) {
            instance = new GSDefaultLoadingDialog(activity);
        }
        return instance;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built once per instance and reused on every later show.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(new ProgressBar(activity));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
