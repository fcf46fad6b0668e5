// Stand-in for the Google Play Games entry point: the leaderboards, the leaderboard screen's
// Intent and the games service (only while signed in).
package com.google.android.gms.games;

import com.google.android.gms.common.api.f;
import com.google.android.gms.games.internal.a_2;

public final class b_2 {

    /** The leaderboards. */
    public static final com.google.android.gms.games.c.a i = new com.google.android.gms.games.internal.a.c();

    private b_2() {
    }

    /** Gives the leaderboard screen's Intent through its a(String, int, int). */
    public static a_2 a(f client) {
        return new a_2();
    }

    /** The games service, or null when the client is not signed in. */
    public static a_2 a(f client, boolean unused) {
        if (client == null || !client.j()) {
            return null;
        }
        return new a_2();
    }
}
