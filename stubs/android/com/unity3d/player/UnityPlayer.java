/*
 * Stand-in for the game engine's receiving end of messages from Java. The engine is not rebuilt:
 * this keeps each message, in order, and logs it, so that a run can see what the engine received.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class UnityPlayer {

    /** Each message received, as "object.method(argument)". */
    public static final List<String> received = new ArrayList<>();

    private UnityPlayer() {
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String argument) {
        String message = gameObject + "." + method + "(" + argument + ")";
        received.add(message);
        Log.i("UnityPlayer", message);
    }
}
