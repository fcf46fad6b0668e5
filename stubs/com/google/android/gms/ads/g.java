// Stand-in for the interstitial ad: no ad is ever fetched; showing it shows a toast "Ad" and
// uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class g {

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public g(Context context) {
        this.context = context;
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad. */
    public void a(c_2 request) {
        loaded = true;
    }

    /** Whether the ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, once. */
    public void b() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        loaded = false;
    }
}
