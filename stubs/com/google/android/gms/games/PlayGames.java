/*
 * Stand-in for Google Play Games v2 (a sign-in service): hands out its two clients, which share
 * the signed-in player's id.
 */
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    /** The signed-in player's id, null before sign-in. */
    static String playerId = null;

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    static void checkInitialized() {
        if (!PlayGamesSdk.initialized) {
            throw new IllegalStateException("PlayGamesSdk.initialize was not called");
        }
    }
}
