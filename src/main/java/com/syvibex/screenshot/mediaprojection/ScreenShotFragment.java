/*
 * Runs inside the host activity with no view of its own. Creating it at once launches the system
 * screen-capture consent screen, and a result for request 1001 is passed on only when consent is
 * granted with data. Its pause, resume and destroy callbacks are relayed to the shared
 * ScreenShotTool instance, so capture follows the host's lifecycle.
 */
package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Headless fragment that asks for screen-capture consent, hands a granted result to
 * ScreenShotTool and forwards the host's pause, resume and destroy.
 */
public class ScreenShotFragment extends Fragment {
    static final int REQUEST_CAPTURE = 1001;
    private final String tag = "UWA_AAR_ScreenShot";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager =
                (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment request consent");
        // Consent is requested on every onCreate, so a re-created fragment asks again.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Both RESULT_OK and a non-null intent are required, because the intent is what
        // ScreenShotTool receives; any other outcome is only logged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ScreenShotTool.getInstance().onPermissionGrantedFromFragment(data);
        } else {
            Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment consent refused");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenShotTool.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenShotTool.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenShotTool.getInstance().onFragmentDestroy();
    }
}
