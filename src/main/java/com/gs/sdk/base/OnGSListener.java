/*
 * One listener receives every result, so the game tells results apart by module and method.
 */
package com.gs.sdk.base;

/**
 * The game's listener: each result arrives as a JSON message for a module and method.
 */
public interface OnGSListener {

    void callback(String module, String method, String message);
}
