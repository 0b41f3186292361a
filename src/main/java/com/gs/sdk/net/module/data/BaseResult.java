/*
 * A bean a parser fills with a server answer's code and message.
 */
package com.gs.sdk.net.module.data;

/**
 * The SDK server's answer: code 0 is success.
 */
public class BaseResult {
    /**
     * Starts at -1, so an answer whose code was never set reads as failure.
     */
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
