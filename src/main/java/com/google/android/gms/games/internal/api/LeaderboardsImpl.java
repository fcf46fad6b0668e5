/*
 * Gives leaderboard screens and score submission by passing each call on to the games client that
 * Games returns for the given GoogleApiClient. The shorter overloads fill in defaults and call the
 * fullest one: -1 for each unset int option, and a null tag for scores. Submitting does nothing
 * when Games.getClientImpl(client, false) returns null.
 */
package com.google.android.gms.games.internal.api;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.GamesLog;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LeaderboardsImpl implements Leaderboards {
    @Override
    public final Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return this.getLeaderboardIntent(client, leaderboardId, -1);
    }

    public final Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int firstOption)
    {
        return this.getLeaderboardIntent(client, leaderboardId, firstOption, -1);
    }

    public final Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int firstOption, int secondOption)
    {
        return Games.getClientImpl(client).getLeaderboardIntent(leaderboardId, firstOption, secondOption);
    }

    @Override
    public final void submitScore(GoogleApiClient client, String leaderboardId, long value)
    {
        this.submitScore(client, leaderboardId, value, null);
    }

    public final void submitScore(GoogleApiClient client, String leaderboardId, long value, String tag)
    {
        GamesClientImpl service = Games.getClientImpl(client, false);
        if (service != null) {
            try {
                // A null first argument is passed, so the caller gets no result back for this
                // submission.
                service.submitScore(null, leaderboardId, value, tag);
            } catch (RemoteException e) {
                // The exception is logged and not rethrown, so submitScore returns normally
                // whether or not the score reached the service.
                GamesLog.w("LeaderboardsImpl", "service died");
            }
        }
    }
}
