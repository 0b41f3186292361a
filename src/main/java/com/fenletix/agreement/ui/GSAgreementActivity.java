/*
 * Decides at launch whether the game may start. The saved agreement flag in the airisdk_shared
 * preferences either forwards straight to the game's main activity or shows AgreementDialog over
 * this screen.
 */
package com.fenletix.agreement.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenletix.agreement.Constants;
import com.fenletix.agreement.utils.AgreementUtils;
import com.fenletix.core.util.sp.SpUtils;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.ResourceUtils;

/**
 * The launcher: starts the daily agreement check, then the game's main activity at once when
 * consent stands for the current version, or the privacy dialog first.
 */
public class GSAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceID(this, "R.layout.activity_agreement"));
        // Done first, before any other SDK call in this method.
        FENLETIX.getInstance().setContext(this);
        AgreementUtils.getInstance().requestService();
        // A missing flag reads as false, so a first launch always shows the dialog.
        if (SpUtils.getInstance().getSp(this, "airisdk_shared").getBoolean(Constants.AGREEMENT_STATE, false)) {
            GSActivityUtils.startActivity(getPackageName(), AgreementUtils.getInstance().getGameMainActivity());
            // Finishing removes the launcher from the back stack once the game starts.
            finish();
        } else {
            new AgreementDialog(this).show();
        }
    }
}
