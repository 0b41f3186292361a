/*
 * Tests how GSUtils.init fills EnvUtils and EnvPool with device facts, and how BaseDeviceUtils
 * picks the device id, timezone and language. It also covers how PackUtils and HostUtils read
 * packaged settings and how HttpConnection moves a post to a second host. Every test runs against
 * a GameServer that setUp starts and tearDown stops. fingerprints polls the server's received
 * events for $event_id "111" with a given c_oneid. Most tests call init first, because the lookups
 * read what init stored.
 */
package com.fenletix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.env.pool.EnvPool;
import com.fenletix.core.util.env.utils.BaseDeviceUtils;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.fenletix.core.util.net.HttpConnection;
import com.fenletix.core.util.net.OKCallBack;
import com.fenletix.core.util.pack.HostUtils;
import com.fenletix.core.util.pack.PackUtils;
import com.gs.sdk.utils.ResourceUtils;
import com.fenletix.core.util.env.oneid.OneIdPreInit;
import com.ralvotix.Tproject.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Device environment, device fingerprint, and the settings and HTTP rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void setUp() throws IOException {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** The fingerprint events the server received with that c_oneid, waiting up to tries/10 s. */
    private List<JSONObject> fingerprints(String cOneId, int tries) throws InterruptedException {
        // Each try locks the event list and returns as soon as any match exists; otherwise it
        // sleeps 100 ms. With tries of 100 this waits about 10 s, and an empty result means
        // nothing arrived.
        for (int i = 0; i < tries; i++) {
            synchronized (server.analytics) {
                List<JSONObject> found = server.analytics.stream()
                        .filter(e -> "111".equals(e.getString("$event_id")) && cOneId.equals(e.getString("c_oneid"))).collect(Collectors.toList());
                if (!found.isEmpty()) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        return List.of();
    }

    @Test
    public void collectionFillsPoolAndReportsFingerprint() throws Exception {
        GSUtils.getInstance().init(app);
        EnvUtils env = EnvUtils.getInstance();
        // The id init stored in the environment is the same one BaseDeviceUtils reports.
        String deviceId = env.getStringFromEnv("device_id", "");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, BaseDeviceUtils.getDeviceId(app));
        assertEquals(PackUtils.getInstance().getChannelId(), BaseDeviceUtils.getChannelId());
        assertEquals("android", env.getStringFromEnv("os_type", ""));
        assertEquals(app.getPackageName(), env.getStringFromEnv("app_package_name", ""));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                env.getStringFromEnv("app_version", ""));
        assertEquals(Locale.getDefault().getLanguage(), env.getStringFromEnv("language", ""));
        assertEquals(app.getResources().getConfiguration().getLocales().get(0).getCountry(), env.getStringFromEnv("country", ""));
        // getRawOffset gives milliseconds, and dividing by 3600000 keeps whole hours truncated
        // toward zero. Zero or positive offsets get a "+" prefix, so a 5:30 offset becomes "+5";
        // negative ones carry their own minus sign.
        int hours = TimeZone.getDefault().getRawOffset() / 3600000;
        assertEquals((hours >= 0 ? "+" : "") + hours, env.getStringFromEnv("timezone", ""));

        // If coneid were never stored, the default "x" would match no event. Exactly one
        // fingerprint is expected, so init reports once.
        List<JSONObject> events = fingerprints(env.getStringFromEnv("coneid", "x"), 100);
        assertEquals(1, events.size());
        assertEquals("1001", events.get(0).getString("app_id"));
        assertEquals("android", events.get(0).getString("os_type"));
    }

    @Test
    public void storedLegalDeviceIdWinsOverFallbacks() {
        // The id is written under the key init reads before init runs, so a stored legal id wins
        // over every fallback; commit writes synchronously, so the value is in place.
        app.getSharedPreferences("resource_cfg", Context.MODE_PRIVATE).edit().putString("pref.deviceid.key.bf", "stored-id").commit();
        GSUtils.getInstance().init(app);
        assertEquals("stored-id", EnvUtils.getInstance().getStringFromEnv("device_id", ""));
    }

    @Test
    public void emptyCoreDomainSendsNothingAndLogsIt() throws Exception {
        GSUtils.getInstance().init(app);
        JSONObject hosts = HostUtils.getInstance().getHostParams("analyticsTalking");
        // put returns the previous value, which the finally block puts back so later lookups see
        // the real domain.
        Object domain = hosts.put("coreDomain", "");
        try {
            OneIdPreInit.getInstance().reportPreEvent(app, "c-empty");
        } finally {
            hosts.put("coreDomain", domain);
        }
        // With an empty core domain the report is abandoned: a message is logged under the
        // OneIdPreInit tag and no fingerprint reaches the server within about 1 s.
        assertTrue(ShadowLog.getLogsForTag("OneIdPreInit").stream().anyMatch(l -> l.msg.contains("域名链接为空")));
        assertEquals(List.of(), fingerprints("c-empty", 10));
    }

    @Test
    public void deviceIdFallsBackPastIllegalIdsInOrder() {
        GSUtils.getInstance().init(app);
        EnvPool pool = EnvPool.getInstance();
        // device_id is empty and android_id and oaid are illegal. The pick lands on sdk_uuid
        // although gaid is also set, and once oaid becomes legal it is picked instead.
        pool.put("device_id", "");
        pool.put("android_id", "9774d56d682e549c");
        pool.put("oaid", "00000000-0000-0000-0000-000000000000");
        pool.put("gaid", "gaid-1");
        pool.put("sdk_uuid", "U-1");
        // Clearing gs_analytics removes the id stored by an earlier pick, which would otherwise be
        // returned unchanged, as the assertion after the android_id change shows.
        app.getSharedPreferences("gs_analytics", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("U-1", BaseDeviceUtils.getDeviceId(app));
        pool.put("oaid", "oaid-1");
        app.getSharedPreferences("gs_analytics", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("oaid-1", BaseDeviceUtils.getDeviceId(app));
        pool.put("android_id", "android-1");
        assertEquals("stored after the first pick", "oaid-1", BaseDeviceUtils.getDeviceId(app));
        // An all-zero id is illegal, while a single nonzero character makes "0000000a" legal.
        assertTrue(BaseDeviceUtils.isIllegalDeviceId("0000000"));
        assertTrue(BaseDeviceUtils.isIllegalDeviceId("02:00:00:00:00:00"));
        assertFalse(BaseDeviceUtils.isIllegalDeviceId("0000000a"));
        // After ANDROID_ID is written through the content resolver, getAndroidId returns the new
        // value.
        assertTrue(Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "and-2"));
        assertEquals("and-2", BaseDeviceUtils.getAndroidId(app));
    }

    @Test
    public void timezoneAndLanguageMapping() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Kolkata's +5:30 offset loses its half hour and becomes "+5". The finally block
            // restores the default zone so other tests keep their own.
            assertEquals("+5", BaseDeviceUtils.getCurrentTimezone(app));
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            assertEquals("-8", BaseDeviceUtils.getCurrentTimezone(app));
        } finally {
            TimeZone.setDefault(saved);
        }
        GSUtils.getInstance().init(app);
        Map<String, String> expected = new HashMap<>();
        expected.put("zh-rCN", "zh-Hans");
        expected.put("zh-rTW", "zh-Hant");
        expected.put("in", "id");
        expected.put("fr-rFR", "fr");
        for (Map.Entry<String, String> each : expected.entrySet()) {
            // setQualifiers switches the locale for each case. Chinese regions map to script tags,
            // "in" maps to "id", and French drops its region.
            RuntimeEnvironment.setQualifiers(each.getKey());
            assertEquals(each.getKey(), each.getValue(), BaseDeviceUtils.getLanguage());
        }
    }

    @Test
    public void settingsAndHostLookups() {
        GSUtils.getInstance().init(app);
        PackUtils pack = PackUtils.getInstance();
        // The packaged app id differs from the common app id 1001, which the analytics events
        // carry as app_id.
        assertEquals("1077", pack.getAppId());
        assertEquals("1001", pack.getCommonAppId());
        assertEquals("77004", pack.getSDKParams().getString("GS_Store_Channel", ""));
        assertTrue(pack.isMainland());
        // A key stored as false returns false despite a true default, while an absent key returns
        // the default.
        assertFalse(pack.getSDKParams().getBoolean("antiaddiction_is_release", true));
        assertTrue(pack.getSDKParams().getBoolean("no_such_key", true));
        assertEquals("2.5.0", BaseDeviceUtils.getSDKVersion());
        assertEquals("http://127.0.0.1:18080", HostUtils.getInstance().getHostParams("fenleTix").getString("domain"));
        // An unknown host group and a missing asset file both give empty results rather than an
        // exception.
        assertTrue(HostUtils.getInstance().getHostParams("nothing").isEmpty());
        assertTrue(PackUtils.getAssetPropConfig(app, "missing.properties").isEmpty());
        assertEquals(0x7f070066, ResourceUtils.getResourceID(app, "R.drawable.screenshot_icon"));
    }

    @Test
    public void postFailsOverToParkedHostOnce() throws Exception {
        // The post is addressed to coreHost. Its answer with result 0 comes from coreSecondHost,
        // the address of the running server, so a failed post is retried on the second host.
        Map<String, String> hosts = new HashMap<>();
        hosts.put("coreHost", "http://127.0.0.1:18081");
        hosts.put("coreSecondHost", "http://127.0.0.1:18080");
        LinkedBlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        OKCallBack callBack = new OKCallBack() {
            @Override
            public void onResponse(String code, String body) {
                outcome.add("ok " + code + " " + body);
            }

            @Override
            public void onFailure(String code, String body) {
                outcome.add("failed " + code);
            }
        };
        HttpConnection.getInstance().postWithJson(hosts, "http://127.0.0.1:18081/android/7", new JSONArray(), callBack);
        String answer = outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.startsWith("ok 200 ") && answer.contains("\"result\":0"));

        // When the second host fails too, the callback gets "failed -1" and no third address is
        // tried.
        hosts.put("coreSecondHost", "http://127.0.0.1:18082");
        HttpConnection.getInstance().postWithJson(hosts, "http://127.0.0.1:18081/android/7", new JSONArray(), callBack);
        assertEquals("failed -1", outcome.poll(10, TimeUnit.SECONDS));
    }
}
