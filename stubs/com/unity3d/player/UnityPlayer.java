/*
 * Stand-in for Unity's UnityPlayer (the game engine is not part of this project): prints each
 * message the game would receive and queues it for the game, as Unity does before handling it.
 */
package com.unity3d.player;

import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer {

    /** Messages in arrival order: {object, method, message}. */
    public static final LinkedBlockingQueue<String[]> messages = new LinkedBlockingQueue<>();

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        System.out.println("UnitySendMessage " + objectName + "." + methodName + ": " + message);
        messages.add(new String[]{objectName, methodName, message});
    }
}
