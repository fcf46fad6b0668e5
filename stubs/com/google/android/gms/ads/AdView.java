// Stand-in for the banner ad view: no ad is ever fetched; once loaded it shows a grey
// placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /** The request the banner was loaded with, or null. */
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the banner. */
    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        setBackgroundColor(Color.LTGRAY);
    }
}
