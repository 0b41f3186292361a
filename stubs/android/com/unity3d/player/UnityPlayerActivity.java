/*
 * Stand-in for the game engine's activity: the host's part only. It hands itself and its lifecycle
 * to the SDK, inits it with a listener that shows the last result, and offers the platform calls
 * as plain buttons. It draws no game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.sdk.FENLETIX;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity {
    /** The last result the SDK gave the game, as "module.method message". */
    public TextView lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's own activity fills its window with a UnityPlayer view that renders the game;
        // this stub lays out only a result line and one button for each platform call.
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.rgb(24, 32, 48));
        lastResult = new TextView(this);
        lastResult.setTextColor(Color.WHITE);
        lastResult.setText("no result yet");
        screen.addView(lastResult);
        setContentView(screen);

        Map<String, Object> pay = new HashMap<>();
        pay.put("productId", "gem_60");
        pay.put("productName", "60 gems");
        pay.put("price", "600");
        pay.put("serverId", "1");
        pay.put("serverName", "S1");
        pay.put("roleId", "r1");
        pay.put("roleName", "Hero");
        pay.put("roleLevel", "10");
        Map<String, Object> role = new HashMap<>();
        role.put("roleID", "r1");
        role.put("roleName", "Hero");
        role.put("roleLevel", "10");
        role.put("serverID", "1");
        role.put("serverName", "S1");
        addButton(screen, "Login", "platform", "login", null);
        addButton(screen, "Pay", "platform", "pay", pay);
        addButton(screen, "Upload role", "platform", "uploadRole", role);
        addButton(screen, "Logout", "platform", "logout", null);
        addButton(screen, "Exit", "platform", "exit", null);
        addButton(screen, "Privacy", "agreement", "openAgreement", null);

        FENLETIX.getInstance().setContext(this);
        FENLETIX.getInstance().init(new HashMap<>(), (module, method, message) ->
                lastResult.setText(module + "." + method + " " + message));
    }

    private void addButton(LinearLayout screen, String label, String module, String method, Map<String, Object> params) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> FENLETIX.getInstance().call(module, method, params == null ? null : new HashMap<>(params)));
        screen.addView(button);
    }

    /**
     * Unity's activity passes its resume, pause and destroy callbacks on to its UnityPlayer; here
     * only the SDK is told of them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FENLETIX.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FENLETIX.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FENLETIX.getInstance().onDestroy();
    }
}
