/*
 * Stand-in for the Android device's launcher: starts the server stand-in, then the manifest's
 * launcher activity under Robolectric as Android would, follows each activity it starts, saves a
 * PNG of every window shown under target/screens/ and prints what the engine stand-in and the
 * server stand-in received.
 * Run with README's start command; it is not a test and surefire does not pick it up alone.
 */
package org.robolectric.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.ralvotix.Tproject.server.GameServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Set<View> saved = new HashSet<>();
    private int shot;

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first launcher activity found is started, where a device's launcher offers each
        // one as its own entry.
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        // Robolectric only records an activity that another one starts, so each hop builds it here
        // by hand; a device follows every start, but this stops after four.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            System.out.println("start: launching " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A fixed three seconds of looper time replaces the device's running clock, so work
            // posted for later than that has not run when the windows are saved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            saveWindows();
            if (activity instanceof UnityPlayerActivity) {
                System.out.println("start: the game's last SDK result: " + ((UnityPlayerActivity) activity).lastResult.getText());
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("start: the engine received " + UnityPlayer.received);
        synchronized (server.analytics) {
            System.out.println("start: the server received " + server.analytics.size() + " analytics events");
        }
        GameServer.stop();
    }

    private void saveWindows() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root == null || !saved.add(root) || root.getWidth() == 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String[] parts = name.split("/");
            String label = parts.length > 1 ? parts[1] : name;
            File file = new File(dir, String.format("%02d-%s.png", ++shot, label.replaceAll("[^A-Za-z0-9.]", "_")));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: window " + name + " saved as " + file);
        }
    }
}
