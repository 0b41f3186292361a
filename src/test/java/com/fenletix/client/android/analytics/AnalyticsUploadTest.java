/*
 * Tests that analytics events raised through GSAction reach the local GameServer, leave the core
 * and no-core databases once uploaded, and lead to exactly one follow-up event whose $event_id is
 * "199". setUp gives FENLETIX an activity context and installs a callback that turns every
 * reported outcome into a string in outcomes. Each test polls that list through await, which also
 * drains the main looper. tearDown stops the server and clears the callback, so the next test
 * starts without either.
 */
package com.fenletix.client.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenletix.client.android.analytics.callback.GSAnalyticsCallback;
import com.fenletix.client.android.analytics.callback.GSAnalyticsCallbackManager;
import com.fenletix.client.android.analytics.common.net.GSEventNet;
import com.fenletix.client.android.analytics.common.net.ResponseBean;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsCoreDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsNoCoreDBHelper;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.plugin.GSAction;
import com.ralvotix.Tproject.server.GameServer;
import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Analytics: events are queued, uploaded in batches, answered with one "199" event, and reported. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    /**
     * The analytics callbacks write to this list while the polling test reads it with contains, so
     * access goes through a synchronized wrapper.
     */
    private final List<String> outcomes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        FENLETIX.getInstance().setContext(Robolectric.buildActivity(Activity.class).setup().get());
        GSAnalyticsCallbackManager.getInstance().setAnalyticsCallback(new GSAnalyticsCallback() {
            @Override
            public void onCoreEvent(boolean isSuccess, List<JSONObject> events) {
                // Core outcomes are recorded per event by $event_name, such as "core true
                // event_x". No-core outcomes use $event_id instead, which is how "no_core true
                // 199" is matched later.
                events.forEach(e -> outcomes.add("core " + isSuccess + " " + e.getString("$event_name")));
            }

            @Override
            public void onNoCoreEvent(boolean isSuccess, List<JSONObject> events) {
                events.forEach(e -> outcomes.add("no_core " + isSuccess + " " + e.getString("$event_id")));
            }

            @Override
            public void onRealTimeEvent(boolean isSuccess, List<JSONObject> events) {
                // Real-time outcomes record only the success flag, not the events.
                outcomes.add("realTime " + isSuccess);
            }
        });
    }

    @After
    public void tearDown() {
        GameServer.stop();
        GSAnalyticsCallbackManager.getInstance().setAnalyticsCallback(null);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each round so posted
     * callbacks run. assertTrue fails the test if the condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static long count(GameServer server, String key, String value) {
        // Streams the received events under the list's own lock. Only an exact match on key
        // counts, and a missing key never matches because value is on the left of equals.
        synchronized (server.analytics) {
            return server.analytics.stream().filter(e -> value.equals(e.getString(key))).count();
        }
    }

    @Test
    public void channelEventReachesServerThenOne199() throws Exception {
        GameServer server = GameServer.start();
        GSAction.getInstance().channelEvent("base", "event_x", Map.of("level", "7"));
        // Waiting for the core callback first means the upload has finished before the server list
        // is searched; get() throws if the event is absent.
        await(() -> outcomes.contains("core true event_x"));
        JSONObject event;
        synchronized (server.analytics) {
            event = server.analytics.stream().filter(e -> "event_x".equals(e.getString("$event_name"))).findFirst().get();
        }
        assertEquals("base", event.getString("$event_id"));
        assertEquals("7", event.getString("level"));
        assertEquals(FENLETIX.getInstance().getDeviceId(), event.getString("device_id"));
        assertEquals("1001", event.getString("app_id"));
        // A successful core upload deletes the row from the core table.
        assertEquals(0, GSAnalyticsCoreDBHelper.getEventRowCount());

        // The 199 event travels through the no-core queue, so its upload is confirmed by the
        // no-core callback together with an empty no-core table.
        await(() -> outcomes.contains("no_core true 199") && GSAnalyticsNoCoreDBHelper.getEventRowCount() == 0);
        // The extra wait and idle give a second 199 event time to arrive, so a count of 1 shows
        // that uploading the 199 batch adds no further 199.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an all-199 upload adds none", 1, count(server, "$event_id", "199"));
    }

    @Test
    public void failedUploadKeepsRowsAndReportsFailure() throws Exception {
        // No server is running yet, so the upload fails, the callback reports false and the row
        // stays queued.
        GSAction.getInstance().channelEvent("base", "event_offline", Map.of());
        await(() -> outcomes.contains("core false event_offline"));
        assertEquals(1, GSAnalyticsCoreDBHelper.getEventRowCount());

        GameServer server = GameServer.start();
        // After the server starts, a new event triggers an upload that also carries the queued
        // one. The empty table and a single event_offline on the server show it was sent once and
        // not duplicated.
        GSAction.getInstance().channelEvent("base", "event_online", Map.of());
        await(() -> GSAnalyticsCoreDBHelper.getEventRowCount() == 0);
        assertEquals(1, count(server, "$event_name", "event_offline"));
    }

    @Test
    public void refusedUploadAddsOne199PerAttempt() throws Exception {
        GameServer server = GameServer.start();
        // Appending /missing to the core host gives a path the server refuses, so every attempt
        // fails.
        String url = GSAnalyticsEventManager.getInstance().getHostBean().getCoreHost() + "/missing";
        List<String> failures = Collections.synchronizedList(new ArrayList<>());
        GSEventNet.getInstance().sendCoreRequest(url, List.of(Map.of("$event_id", "101")), ResponseBean.class, null, failures::add);
        // Each refused attempt is reported as an event carrying $request_location, while failures
        // receives only one entry after both attempts fail.
        await(() -> !failures.isEmpty() && count(server, "$request_location", url) >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one for the host, one for the backup", 2, count(server, "$request_location", url));
        assertEquals(1, failures.size());
    }
}
