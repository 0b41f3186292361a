/*
 * Looks up per-call rules by a "module.method" key and checks a param map against them, falling
 * back to an empty rule set so unregistered calls always pass.
 */
package com.gs.sdk.plugin.check.processor;

import com.gs.sdk.utils.LogUtils;

import java.util.Map;

/**
 * Checks a call's params before the wrapper runs: each required key must be present and not
 * empty; a missing one is logged.
 */
public class ValidMethodProcessor {
    private final String[] requiredKeys;

    public ValidMethodProcessor(String... requiredKeys) {
        this.requiredKeys = requiredKeys;
    }

    /**
     * The processor registered as "module.method", or one with no rules.
     */
    public static ValidMethodProcessor getProcessorForMethod(String wrapper, String method, String type,
                                                             Map<String, ValidMethodProcessor> processors) {
        ValidMethodProcessor processor = processors.get(wrapper + "." + method);
        // A new empty processor per miss; its loop never runs, so checkProcess returns true.
        return processor == null ? new ValidMethodProcessor() : processor;
    }

    /** True when every required key has a value. */
    public boolean checkProcess(String wrapper, String method, String type, Map<String, Object> params) {
        boolean valid = true;
        // Keeps going after a miss so every absent key is logged, not just the first; params must
        // not be null when any key is required.
        for (String key : requiredKeys) {
            Object value = params.get(key);
            if (value == null || String.valueOf(value).isEmpty()) {
                LogUtils.w(type + " " + wrapper + "." + method + " lacks the param " + key);
                valid = false;
            }
        }
        return valid;
    }
}
