/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads (play-services-ads
 * 19.x), which no registry serves. No ad ever loads: each load reports "no fill" to the listener,
 * later on the main thread as the real library does, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, whereas the real class needs the unit id set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest adRequest) {
        // The listener set when the failure arrives is the one told, as with the real library.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        // Nothing is loaded, so there is nothing to show.
    }
}
