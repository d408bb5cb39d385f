/*
 * Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (play-services-ads 19.x),
 * which no registry serves. No banner ever loads: the view stays empty and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored; the real view needs size and unit id before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server here: nothing is added to the view.
    }

    public void destroy() {
        removeAllViews();
    }
}
