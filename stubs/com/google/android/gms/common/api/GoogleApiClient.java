// Stand-in for the Google API client: connected when the user is signed in, as kept in the
// sign-in SharedPreferences.
package com.google.android.gms.common.api;

import android.content.SharedPreferences;

public class GoogleApiClient {

    private final SharedPreferences prefs;
    private final String key;

    public GoogleApiClient(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /** Connected (signed in). */
    public boolean isConnected() {
        return prefs.getBoolean(key, false);
    }
}
