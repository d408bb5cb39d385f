/*
 * Stand-in for com.facebook.ads.InterstitialAdListener of Facebook Audience Network, which no
 * registry serves. No ad ever loads here, so only onError is ever called.
 */
package com.facebook.ads;

/**
 * Extends no AdListener, unlike the real interface.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
