// Stand-in for the Google Play Games internal logger: logs warnings.
package com.google.android.gms.games.internal;

import android.util.Log;

public final class k {

    private k() {
    }

    public static void a(String tag, String message) {
        Log.w(tag, message);
    }
}
