/*
 * A single method carries every outcome, so implementations tell outcomes apart by code alone.
 */
package com.dranenor.antiaddiction;

/**
 * Hears anti-addiction outcomes: 1000 login may go on, 1002 exit the game, 1003 log out, and
 * ACTION_EVENT_CODE with an ActionModel as JSON.
 */
public interface AntiCallBack {

    void onResult(int code, String msg);
}
