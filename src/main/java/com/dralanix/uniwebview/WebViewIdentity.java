/*
 * Wraps the receiver object's name, fixed at construction; WebViewMessenger.send takes such a name
 * as its target.
 */
package com.dralanix.uniwebview;

/**
 * Identity of a web view: the name of the engine-side object that receives its events.
 */
public class WebViewIdentity {

    private final String name;

    public WebViewIdentity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
