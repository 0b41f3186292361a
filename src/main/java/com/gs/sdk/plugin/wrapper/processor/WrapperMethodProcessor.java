/*
 * Holds the game-facing module, method and success code for one internal result name, and writes
 * them with a SUCCESS, CANCEL or FAILED code into a result map.
 */
package com.gs.sdk.plugin.wrapper.processor;

import com.gs.sdk.wrapper.GSWrapperCode;

import java.util.Map;

/**
 * Maps one internal result (such as "method_login") to the module and method the game receives:
 * its success code gives SUCCESS, a cancel code (111, 311, ..., 1911: ending in 11) CANCEL, any
 * other FAILED.
 */
public class WrapperMethodProcessor {
    private final String wrapper;
    private final String method;
    private final int successCode;

    public WrapperMethodProcessor(String wrapper, String method, int successCode) {
        this.wrapper = wrapper;
        this.method = method;
        this.successCode = successCode;
    }

    public static WrapperMethodProcessor getProcessorForMethod(String name, Map<String, WrapperMethodProcessor> processors) {
        // Null for a null name or an unregistered one, so callers must check before use.
        return name == null ? null : processors.get(name);
    }

    /**
     * Fills data with "wrapper", "method" and the "code" for the received code.
     */
    public void processCode(int wrapperSuccessCode, int received, Map<String, Object> data) {
        data.put("wrapper", wrapper);
        data.put("method", method);
        GSWrapperCode code = GSWrapperCode.FAILED;
        // Success is tested first, so a success code ending in 11 still gives SUCCESS; 311 gives
        // CANCEL, while 11 and -111 (whose remainder is -11) give FAILED.
        if (received == successCode) {
            code = GSWrapperCode.SUCCESS;
        } else if (received > 100 && received % 100 == 11) {
            code = GSWrapperCode.CANCEL;
        }
        data.put("code", code);
    }
}
