// Stand-in for the Google Play Games entry point: the leaderboards, the leaderboard screen's
// Intent and the games service (only while signed in).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.api.LeaderboardsImpl;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {

    /** The leaderboards. */
    public static final Leaderboards Leaderboards = new LeaderboardsImpl();

    private Games() {
    }

    /** Gives the leaderboard screen's Intent through its getLeaderboardIntent(String, int, int). */
    public static GamesClientImpl getClientImpl(GoogleApiClient client) {
        return new GamesClientImpl();
    }

    /** The games service, or null when the client is not signed in. */
    public static GamesClientImpl getClientImpl(GoogleApiClient client, boolean unused) {
        if (client == null || !client.isConnected()) {
            return null;
        }
        return new GamesClientImpl();
    }
}
