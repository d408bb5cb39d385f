/*
 * Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (play-services-ads 19.x),
 * which no registry serves. No banner ever loads: the view stays empty and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server here: nothing is added to the view.
    }

    public void destroy() {
        removeAllViews();
    }
}
