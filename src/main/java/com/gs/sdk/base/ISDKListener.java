/*
 * Result contract for the SDK: a success carries a code and any result object, a failure a code
 * and a text message.
 */
package com.gs.sdk.base;

/**
 * Receives a result by its internal method name, such as "method_login".
 */
public interface ISDKListener {

    void onSuccess(int code, String method, Object object);

    void onFaile(int code, String method, String message);
}
