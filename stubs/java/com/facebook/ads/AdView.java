/*
 * Stand-in for com.facebook.ads.AdView of Facebook Audience Network, which no registry serves.
 * No banner ever loads: the view stays empty and shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    /**
     * Ignores the placement id and the size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No ad server here, and no listener to tell: nothing is added to the view.
    }
}
