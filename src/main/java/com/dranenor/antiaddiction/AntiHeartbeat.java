/*
 * Runs a repeating one-minute timer on the main thread that posts a heartbeat built from
 * AntiManager's current ids, key and host, and opens an anti-addiction page when the answer names
 * one. start() and stop() add and remove the single self-reposting runnable, and isRunning decides
 * whether a late answer may still show a page. Every caller shares the one singleton, so all of
 * them control the same timer.
 */
package com.dranenor.antiaddiction;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.net.HttpConnection;
import com.fenletix.core.util.net.OKCallBack;
import com.gs.sdk.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * While a minor plays, posts a signed heartbeat (app id, channel id, user id, timestamp) to
 * AntiManager's host + "/heartbeat" every minute; an answer naming a page (1-12) shows it.
 */
public class AntiHeartbeat {
    /**
     * One minute in milliseconds; the first beat waits a full interval after start().
     */
    static final long INTERVAL_MILLIS = 60 * 1000L;
    private static final AntiHeartbeat instance = new AntiHeartbeat();

    /**
     * Set by start() and cleared by stop(); an answer that arrives after stop() sees false and
     * shows nothing.
     */
    public boolean isRunning;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            heartbeat();
            // Reposts itself after each beat, so beats continue until stop() removes the pending
            // post.
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public static AntiHeartbeat getInstance() {
        return instance;
    }

    public void start() {
        // Clearing any pending post first keeps a repeated start() from running two timers at
        // once.
        stop();
        isRunning = true;
        handler.postDelayed(beat, INTERVAL_MILLIS);
    }

    public void stop() {
        isRunning = false;
        handler.removeCallbacks(beat);
    }

    public void destroy() {
        stop();
    }

    /** Sends one heartbeat now. */
    public void heartbeat() {
        AntiManager manager = AntiManager.getInstance();
        // TreeMap iterates keys in sorted order (appId, channelId, timestamp, userId), which sets
        // the order of the signed text.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", manager.getAppId());
        params.put("channelId", manager.getChannelId());
        params.put("userId", manager.getUserId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> each : params.entrySet()) {
            // Pairs are joined with no separator, e.g. appId=7channelId=3timestamp=1000userId=u1;
            // a null value appends the text null.
            text.append(each.getKey()).append('=').append(each.getValue());
        }
        // The app key is appended after the pairs, and the sign entry is added only once the text
        // is built, so sign is never part of its own input.
        params.put("sign", Utils.encrypt(text.append(manager.getAppKey()).toString(), "md5"));
        HttpConnection.getInstance().postWithJson(null, manager.getHost() + "/heartbeat", params, new OKCallBack() {
            @Override
            public void onResponse(String code, String body) {
                try {
                    JSONObject data = JSON.parseObject(body).getJSONObject("data");
                    // A missing data object gives page 0, which the range check below ignores.
                    int page = data == null ? 0 : data.getIntValue("page");
                    if (isRunning && page >= 1 && page <= 12) {
                        manager.showAntiPage(page);
                    }
                } catch (RuntimeException e) {
                    Logger.showLogI("heartbeat answer unreadable: " + body);
                }
            }

            @Override
            public void onFailure(String code, String body) {
                Logger.showLogI("heartbeat failed: " + code + " " + body);
            }
        });
    }
}
