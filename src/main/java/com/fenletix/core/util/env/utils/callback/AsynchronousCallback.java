/*
 * Receives one string result from work that completes later; only success is reported.
 */
package com.fenletix.core.util.env.utils.callback;

public interface AsynchronousCallback {

    void onSuccess(String result);
}
