// Stand-in for the interstitial ad: no ad is ever fetched; showing it shows a toast "Ad" and
// uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad. */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether the ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad, once. */
    public void show() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        loaded = false;
    }
}
