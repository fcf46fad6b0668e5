// Stand-in for the Google Play Games internal logger: logs warnings.
package com.google.android.gms.games.internal;

import android.util.Log;

public final class GamesLog {

    private GamesLog() {
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
