/*
 * Robolectric tests that drive web-view transitions on a host activity and check what the engine
 * receives. They also check the order of hiding and messaging, the error payload, the
 * console-level table, and that the manifest registers GSWebFileProvider. Time is advanced by
 * idling the main looper, so the animations finish without real waiting.
 */
package com.dralanix.uniwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.FrameLayout;

import com.fenletix.web.kit.GSWebFileProvider;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Web-view pieces and the file provider, as the engine and Android reach them. */
@RunWith(RobolectricTestRunner.class)
public class TransitionAnimationListenerTest {

    @Test
    public void showAndHideTransitionsReportToEngine() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.INVISIBLE);
        activity.setContentView(container);
        WebViewHolder holder = new WebViewHolder(container, new WebViewIdentity("WebViewObject"), new WebViewMessenger());
        // Earlier messages are cleared so the assertions see only the sends made by this test.
        UnityPlayer.received.clear();

        holder.startTransition(true, 300, "shown");
        // The transition is held while it runs and set back to null once its end callback fires; a
        // show makes the container visible as soon as it starts.
        assertNotNull(holder.transition);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Idling for one second covers the 300 ms animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(holder.transition);
        assertEquals(List.of("WebViewObject.ShowTransitionFinished(shown)"), UnityPlayer.received);

        holder.startTransition(false, 300, "hidden");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(holder.transition);
        assertEquals(View.INVISIBLE, container.getVisibility());
        // The index is 1 because the show message stays at index 0.
        assertEquals("WebViewObject.HideTransitionFinished(hidden)", UnityPlayer.received.get(1));
    }

    @Test
    public void hideMakesViewInvisibleBeforeEngineHearsIt() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] seen = new int[1];
        // The messenger records the view's visibility at send time, which proves that the hide end
        // callback sets INVISIBLE before it notifies the engine.
        WebViewHolder holder = new WebViewHolder(view, new WebViewIdentity("W"), new WebViewMessenger() {
            @Override
            public void send(String name, WebViewEvent event, String data) {
                seen[0] = view.getVisibility();
            }
        });
        new TransitionAnimationListener(holder, false, null).onAnimationEnd(null);
        assertEquals(View.INVISIBLE, seen[0]);
    }

    @Test
    public void errorPayloadAndConsoleLevels() {
        // A null url and a null message become empty strings, the code becomes its decimal text,
        // and no userInfo map is made; when a url is given, it is stored under failingURL.
        WebViewError bare = ErrorFactory.create(null, -2, null);
        assertEquals("", bare.domain);
        assertEquals("-2", bare.code);
        assertEquals("", bare.message);
        assertNull(bare.userInfo);
        WebViewError withUrl = ErrorFactory.create("https://example.test/", 404, "gone");
        assertEquals("https://example.test/", withUrl.userInfo.get("failingURL"));
        assertEquals("gone", withUrl.message);
        // The table is indexed by MessageLevel ordinal.
        assertEquals(4, ConsoleLevelMap.LEVEL_INDEX[ConsoleMessage.MessageLevel.ERROR.ordinal()]);
        assertEquals(5, ConsoleLevelMap.LEVEL_INDEX[ConsoleMessage.MessageLevel.TIP.ordinal()]);
    }

    @Test
    public void androidCreatesFileProviderFromManifest() {
        assertEquals(GSWebFileProvider.class, RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.ralvotix.Tproject.aligames.gsweb.fileprovider")
                .getLocalContentProvider().getClass());
    }
}
