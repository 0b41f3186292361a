/*
 * Sends a base channel event through GSAction on the first activate call per plugin type, keeping
 * the types already seen in one shared set.
 */
package com.gs.sdk.net;

import com.gs.sdk.plugin.GSAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports the first use of each plugin type in this process.
 */
public class GSPluginActivateUtils {
    private static final GSPluginActivateUtils instance = new GSPluginActivateUtils();
    private final Set<Integer> activated = new HashSet<>();

    public static GSPluginActivateUtils getInstance() {
        return instance;
    }

    public void activate(int type, String name) {
        synchronized (activated) {
            // add is false for a type already present; checking and inserting under one lock keeps
            // two threads from both reporting it.
            if (!activated.add(type)) {
                return;
            }
        }
        Map<String, String> data = new HashMap<>();
        data.put("$event_message", name);
        data.put("$event_status", String.valueOf(type));
        GSAction.getInstance().channelEvent("base", "event_plugin_activate", data);
    }
}
