// Stand-in for the Google Play Games service: keeps the best score submitted to each
// leaderboard in this process, and gives the leaderboard screen's Intent.
package com.google.android.gms.games.internal;

import android.content.Intent;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class GamesClientImpl {

    private static final Map<String, Long> scores = new HashMap<String, Long>();

    /** Submits a score; the leaderboard keeps the highest. */
    public void submitScore(Object callback, String leaderboardId, long value, String tag) throws RemoteException {
        synchronized (scores) {
            Long best = scores.get(leaderboardId);
            if (best == null || value > best) {
                scores.put(leaderboardId, value);
            }
        }
    }

    /** The leaderboard screen's Intent. */
    public Intent getLeaderboardIntent(String leaderboardId, int option1, int option2) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        return intent;
    }

    /** The best score kept for the leaderboard, or -1. */
    public static long bestScore(String leaderboardId) {
        synchronized (scores) {
            Long best = scores.get(leaderboardId);
            return best == null ? -1 : best;
        }
    }

    /** Forgets all kept scores. */
    public static void clearScores() {
        synchronized (scores) {
            scores.clear();
        }
    }
}
