/*
 * Result of an asynchronous post: both methods take the status code as text and the response text,
 * and onFailure also receives "-1" with an error message when no response came back.
 */
package com.fenletix.core.util.net;

public interface OKCallBack {

    void onResponse(String code, String body);

    void onFailure(String code, String body);
}
