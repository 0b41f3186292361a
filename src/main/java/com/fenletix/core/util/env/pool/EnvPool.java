/*
 * Singleton over one fastjson JSONObject; every access synchronizes on the instance, so writes
 * from EnvUtils and from its network callback never interleave with readers.
 */
package com.fenletix.core.util.env.pool;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * The device environment, filled once by EnvUtils.collect and read by requests and analytics.
 */
public class EnvPool {
    private static final EnvPool instance = new EnvPool();
    private final JSONObject env = new JSONObject();

    public static EnvPool getInstance() {
        return instance;
    }

    /**
     * A copy, so readers never see a half-written update.
     */
    public synchronized JSONObject getAllEnvInfo() {
        return new JSONObject(new HashMap<>(env));
    }

    public synchronized String getStringEnv(String key, String defValue) {
        // getString turns a stored non-string value into text; only a missing key or a stored null
        // yields the default.
        String value = env.getString(key);
        return value == null ? defValue : value;
    }

    public synchronized void put(String key, String value) {
        // A later put replaces the earlier value under the same key, which is how net_type moves
        // from its placeholder to the real type.
        env.put(key, value);
    }
}
