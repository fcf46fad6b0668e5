// Stand-in for the Google Play Games sign-in base activity: signs in at once, and keeps the
// signed-in state in the app's own SharedPreferences file so all activities share it.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.f;

public abstract class a extends Activity {

    static final String PREFS = "games_signin";
    static final String SIGNED_IN = "signedIn";

    /** The sign-in helper. */
    protected Helper l;

    private f client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        l = new Helper(prefs);
        client = new f(prefs, SIGNED_IN);
    }

    /** The games client. */
    public f i() {
        return client;
    }

    /** Whether the user is signed in. */
    public boolean j() {
        return client.j();
    }

    /** Starts sign-in: done at once, then v_() on success or u_() on failure. */
    public void k() {
        if (l.prefs.edit().putBoolean(SIGNED_IN, true).commit()) {
            v_();
        } else {
            u_();
        }
    }

    /** Sign-in failed. */
    public abstract void u_();

    /** Sign-in succeeded. */
    public abstract void v_();

    public static class Helper {

        final SharedPreferences prefs;

        Helper(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Signs out. */
        public void l() {
            prefs.edit().putBoolean(SIGNED_IN, false).commit();
        }

        /** Takes an activity result; the stand-in has nothing to do with it. */
        public void a(int requestCode, int resultCode, Intent data) {
        }
    }
}
