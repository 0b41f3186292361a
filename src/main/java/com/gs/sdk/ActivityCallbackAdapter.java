/*
 * No-op base for lifecycle listeners: FENLETIX calls each registered adapter in order, so a
 * subclass overrides only the hooks it needs.
 */
package com.gs.sdk;

/**
 * The game activity's lifecycle, as FENLETIX forwards it; override what is needed.
 */
public class ActivityCallbackAdapter {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
