/*
 * Copies the given map when built, so later changes to the caller's map are not seen; only put
 * changes it afterwards, and getters fall back to the default only when a key is absent.
 */
package com.fenletix.core.util.dev;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer settings, by key.
 */
public class SDKParams {
    private final Map<String, String> params = new HashMap<>();

    public SDKParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public String getString(String key, String defValue) {
        String value = params.get(key);
        return value == null ? defValue : value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = params.get(key);
        // Missing or blank gives the default; otherwise only a trimmed, case-insensitive "true" is
        // true, so " yes " gives false and " TRUE " gives true.
        return value == null || value.trim().isEmpty() ? defValue : Boolean.parseBoolean(value.trim());
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
