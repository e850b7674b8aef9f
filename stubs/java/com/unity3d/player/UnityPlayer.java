/*
 * STAND-IN for Unity's engine (com.unity3d.player.UnityPlayer), which is not rebuilt: the message
 * the game would get is logged under the tag "UnityPlayer".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs the three arguments under the tag "UnityPlayer", unlike Unity, which calls the
        // named method on the named GameObject.
        Log.d("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
