/*
 * Wraps Play Games v2: initialize first, then sign in, check the sign-in or fetch the player's id.
 * Each call answers through its callback once the task completes, and a failed task answers an
 * empty id or false.
 */
package com.games.gp.sdks.services;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.utils.GlobalHelper;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

/**
 * Google Play Games v2: sign-in and the signed-in player's id.
 */
public class GPServices {

    /**
     * Must run before the clients below are used; it uses the current activity.
     */
    public static void initServics() {
        PlayGamesSdk.initialize(GlobalHelper.getmCurrentActivity());
    }

    public static void getPlayerId(Action<String> callback) {
        PlayGames.getPlayersClient(GlobalHelper.getmCurrentActivity()).getCurrentPlayerId()
                .addOnCompleteListener(task -> callback.onResult(task.isSuccessful() ? task.getResult() : ""));
    }

    /**
     * Signs in and answers the player's id, "" when the sign-in fails.
     */
    public static void loginGames(Action<String> callback) {
        PlayGames.getGamesSignInClient(GlobalHelper.getmCurrentActivity()).signIn()
                .addOnCompleteListener(task -> {
                    // A successful task can still carry an unauthenticated result, so both
                    // conditions are checked before the id is fetched.
                    if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                        // The id comes from a second task, so the callback fires from that task's
                        // listener, not from this one.
                        getPlayerId(callback);
                    } else {
                        callback.onResult("");
                    }
                });
    }

    public static void checkSignIn(Action<Boolean> callback) {
        PlayGames.getGamesSignInClient(GlobalHelper.getmCurrentActivity()).isAuthenticated()
                .addOnCompleteListener(task -> callback.onResult(task.isSuccessful() && task.getResult().isAuthenticated()));
    }
}
