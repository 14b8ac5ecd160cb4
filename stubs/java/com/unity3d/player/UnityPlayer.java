package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Unity engine (not rebuilt here): a plain view in place of the game's
 * rendering, and UnitySendMessage, which logs each message sent to the game.
 */
public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs, as gameObject.method(message) under the tag "Unity", which
        // UnityHost.awaitMessage reads back; the real Unity player delivers the message to that
        // GameObject's method in the engine.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
