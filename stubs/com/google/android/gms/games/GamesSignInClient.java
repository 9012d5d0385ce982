/*
 * Stand-in for Google Play Games v2's sign-in client: signing in gives the player an id, kept
 * until the process ends.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GamesSignInClient {

    public Task<AuthenticationResult> isAuthenticated() {
        PlayGames.checkInitialized();
        return new Task<>(new AuthenticationResult(PlayGames.playerId != null), null);
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.checkInitialized();
        if (PlayGames.playerId == null) {
            PlayGames.playerId = "g" + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        }
        return new Task<>(new AuthenticationResult(true), null);
    }
}
