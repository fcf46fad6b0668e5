// Stand-in for the Google Play Games sign-in base activity: signs in at once, and keeps the
// signed-in state in the app's own SharedPreferences file so all activities share it.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

    static final String PREFS = "games_signin";
    static final String SIGNED_IN = "signedIn";

    /** The sign-in helper. */
    protected Helper mHelper;

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mHelper = new Helper(prefs);
        client = new GoogleApiClient(prefs, SIGNED_IN);
    }

    /** The games client. */
    public GoogleApiClient getApiClient() {
        return client;
    }

    /** Whether the user is signed in. */
    public boolean isSignedIn() {
        return client.isConnected();
    }

    /** Starts sign-in: done at once, then onSignInSucceeded() or onSignInFailed(). */
    public void beginUserInitiatedSignIn() {
        if (mHelper.prefs.edit().putBoolean(SIGNED_IN, true).commit()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    /** Sign-in failed. */
    public abstract void onSignInFailed();

    /** Sign-in succeeded. */
    public abstract void onSignInSucceeded();

    public static class Helper {

        final SharedPreferences prefs;

        Helper(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Signs out. */
        public void signOut() {
            prefs.edit().putBoolean(SIGNED_IN, false).commit();
        }

        /** Takes an activity result; the stand-in has nothing to do with it. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
