/*
 * Carries one failed load's error as four public final fields set once in the constructor;
 * userInfo keeps the same map reference the caller passed, not a copy.
 */
package com.dralanix.uniwebview;

import java.util.Map;

/**
 * Error payload of a failed page load, as ErrorFactory builds it for the engine.
 */
public final class WebViewError {

    public final String domain;
    public final String code;
    public final String message;
    public final Map<String, Object> userInfo;

    public WebViewError(String domain, String code, String message, Map<String, Object> userInfo) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        this.userInfo = userInfo;
    }
}
