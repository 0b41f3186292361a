/*
 * Both entry points share one helper that builds the dialog from FENLETIX's activity, differing
 * only in the view-only flag.
 */
package com.gs.sdk.plugin.wrapper;

import android.app.Activity;

import com.fenletix.agreement.ui.AgreementDialog;
import com.gs.sdk.FENLETIX;

/**
 * The "agreement" (and "privacy") module: the consent dialog over the game, whose acceptance
 * reaches the game as code 29, and the same dialog for reading only.
 */
public class GSWrapperAgreement {

    public void openAgreement() {
        show(false);
    }

    public void showAgreement() {
        show(true);
    }

    private static void show(boolean viewOnly) {
        Activity game = FENLETIX.getInstance().getContext();
        // Dialogs must be built on the UI thread; runOnUiThread runs the block at once when
        // already there and posts it otherwise.
        game.runOnUiThread(() -> {
            AgreementDialog dialog = new AgreementDialog(game);
            dialog.setAgreement(viewOnly);
            dialog.show();
        });
    }
}
