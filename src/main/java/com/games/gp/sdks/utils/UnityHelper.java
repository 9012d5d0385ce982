/*
 * Logs a message and then forwards it to a method on a named Unity game object, the channel by
 * which results reach the game.
 */
package com.games.gp.sdks.utils;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {

    public static void UnitySendMessage(String objectName, String methodName, String msg) {
        Logger.i("UnitySendMessage " + objectName + "." + methodName + ": " + msg);
        UnityPlayer.UnitySendMessage(objectName, methodName, msg);
    }
}
