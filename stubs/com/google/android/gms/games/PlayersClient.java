/*
 * Stand-in for Google Play Games v2's players client.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {

    /**
     * The task is already complete when returned here, unlike Play Games, where it completes
     * later.
     */
    public Task<String> getCurrentPlayerId() {
        PlayGames.checkInitialized();
        if (PlayGames.playerId == null) {
            return new Task<>(null, new IllegalStateException("not signed in"));
        }
        return new Task<>(PlayGames.playerId, null);
    }
}
