/*
 * Deprecated leaderboard calls made through a GoogleApiClient: one gives an Intent for a
 * leaderboard id, the other submits a long score to it.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;

@Deprecated
public interface Leaderboards {
    Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);

    void submitScore(GoogleApiClient client, String leaderboardId, long value);

    @Deprecated
    interface a_2 extends i, k {}
}
