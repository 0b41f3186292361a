/*
 * Loads the host config lazily on the first lookup through Utils.getAssetConfigs, using the
 * Application that GSUtils holds, parses it once with fastjson and caches the whole object; every
 * later lookup reads that cache.
 */
package com.fenletix.core.util.pack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.GSUtils;
import com.gs.sdk.utils.Utils;

/**
 * The server hosts that ship in assets/gs_host_config.json, one group per service.
 */
public class HostUtils {
    public static final String HOST_CONFIG = "gs_host_config.json";
    private static final HostUtils instance = new HostUtils();
    private JSONObject hosts;

    public static HostUtils getInstance() {
        return instance;
    }

    /**
     * The group of that name; an unknown group or a missing file gives an empty object.
     */
    public synchronized JSONObject getHostParams(String name) {
        // Lazy, so the file is read only once GSUtils holds the Application; when the text is null
        // an empty object is cached, and the file is not tried again.
        if (hosts == null) {
            String text = Utils.getAssetConfigs(GSUtils.getInstance().getApplication(), HOST_CONFIG);
            hosts = text == null ? new JSONObject() : JSON.parseObject(text);
        }
        // getJSONObject gives null for an absent key; the empty fallback lets callers chain
        // getString without a null check, and a missing key there gives null.
        JSONObject group = hosts.getJSONObject(name);
        return group == null ? new JSONObject() : group;
    }
}
