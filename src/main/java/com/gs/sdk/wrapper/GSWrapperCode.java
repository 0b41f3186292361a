/*
 * Three fixed outcomes, each pairing the numeric code with the message text a result carries: 1 is
 * success, 0 is failed and -1 is cancel.
 */
package com.gs.sdk.wrapper;

/**
 * The outcome the game receives in each result's "code" and "message".
 */
public enum GSWrapperCode {
    SUCCESS(1, "success"),
    FAILED(0, "failed"),
    CANCEL(-1, "cancel");

    public final int code;
    public final String message;

    GSWrapperCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
