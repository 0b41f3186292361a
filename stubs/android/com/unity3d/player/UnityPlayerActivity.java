/*
 * Stand-in for the game engine's activity: the host's part only, an empty screen that hosts the
 * engine-called libraries. It draws no game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.rgb(24, 32, 48));
        setContentView(screen);
    }
}
