/*
 * Turns one event call into a flat JSON object, stores it in the matching SQLite queue, then asks
 * GSAnalyticsEventManager to upload that queue. The three public methods differ only in queue type
 * and in whether common info or base info seeds the object.
 */
package com.fenletix.client.android.analytics;

import com.alibaba.fastjson.JSONObject;
import com.fenletix.client.android.analytics.common.module.GSAnalyticsModule;

import java.util.Map;

/**
 * Builds events (base info, "$event_id", "$event_name", "$start_time", then the data and any
 * extra properties) and queues them for upload.
 */
public class GSAnalyticsEvent {
    private static final GSAnalyticsEvent instance = new GSAnalyticsEvent();

    public static GSAnalyticsEvent getInstance() {
        return instance;
    }

    public void coreEvent(String id, String name, String time, Map<String, ?> data, Map<String, ?> extra) {
        add("core", event(GSAnalyticsModule.getInstance().getCommonInfo(), id, name, time, data, extra));
    }

    public void noCoreEvent(String id, String name, String time, Map<String, ?> data, Map<String, ?> extra) {
        add("no_core", event(GSAnalyticsModule.getInstance().getBaseInfo(), id, name, time, data, extra));
    }

    public void realTimeEvent(String id, String name, String time, Map<String, ?> data, Map<String, ?> extra) {
        add("realTime", event(GSAnalyticsModule.getInstance().getBaseInfo(), id, name, time, data, extra));
    }

    private JSONObject event(Map<String, String> info, String id, String name, String time,
                             Map<String, ?> data, Map<String, ?> extra) {
        JSONObject event = new JSONObject();
        // Later putAll calls override earlier keys, so data can replace the $ fields and the base
        // info, and extra replaces data; e.g. data holding $event_name x sends x.
        event.putAll(info);
        event.put("$event_id", id);
        event.put("$event_name", name);
        event.put("$start_time", time);
        if (data != null) {
            event.putAll(data);
        }
        if (extra != null) {
            event.putAll(extra);
        }
        return event;
    }

    private void add(String type, JSONObject event) {
        GSAnalyticsEventManager manager = GSAnalyticsEventManager.getInstance();
        manager.queue(type).insert(event.toJSONString());
        // Upload runs after every insert; while a batch for this type is already out the call
        // sends nothing, and the new row waits for a later batch.
        manager.upload(type);
    }
}
