/*
 * Forwards web view events to the engine through UnityPlayer.UnitySendMessage.
 */
package com.dralanix.uniwebview;

import com.unity3d.player.UnityPlayer;

/**
 * Sends web view events to the engine-side object of that name: the event's name is the method
 * called there, the data its argument.
 */
public class WebViewMessenger {

    public void send(String name, WebViewEvent event, String data) {
        // Null data becomes an empty string, so the called method always receives a string
        // argument.
        UnityPlayer.UnitySendMessage(name, event.name(), data == null ? "" : data);
    }
}
