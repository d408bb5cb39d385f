/*
 * Gates list clicks and episode playback behind interstitial ads, shown on each AD_COUNT_SHOW-th
 * request counted in Constant.AD_COUNT. Both entry points share one static AdMob interstitial,
 * loaded by loadAd with consent-aware requests, and a static loading flag that lets a late load
 * still show the ad. getAdListener supplies the continuation: the click or play callback runs when
 * the ad closes or fails to load. When AdMob is off, counted clicks use a one-off com.facebook.ads
 * interstitial instead, while counted play requests skip the ad.
 */
package com.privelor.util;

import android.content.Context;
import android.os.Bundle;

import app.ads.consent.ConsentManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PopUpAds {


    /**
     * One AdMob interstitial shared by every caller; it is created on the first loadAd and reused,
     * so each gated request replaces its listener.
     */
    static com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * True while a gated request waits for an ad that was not ready; the listener's onAdLoaded
     * shows the ad only while this is set.
     */
    private static boolean loading = true;

    /**
     * Creates the shared interstitial on first use with the context passed then, and starts a load
     * unless an ad is already loaded; non-personalized consent adds the npa=1 network extra to the
     * request.
     */
    public static void loadAd(Context context) {
        if (mInterstitial == null) {
            mInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitial.setAdUnitId(Constant.interstitialId);
        }

        if (!mInterstitial.isLoaded()) {
            ConsentManager.Status consentStatus = ConsentManager.getStatus();
            AdRequest.Builder builder = new AdRequest.Builder();
            if (consentStatus == ConsentManager.Status.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mInterstitial.loadAd(builder.build());
        } else {
            Helper.log("AD IS LOADED");
        }
    }

    /**
     * Counts play requests. On the AD_COUNT_SHOW-th request with AdMob enabled, the ad comes first
     * and playback resumes from the AdListener. Every other request plays at once, and the
     * AD_COUNT_SHOW-th one without AdMob starts the count again.
     */
    public static void showAdBeforePlay(Context mContext, OnPlayEpisodeListener listener) {
        if (Constant.isInterstitial) {
            Constant.AD_COUNT++;
            if (Constant.AD_COUNT == Constant.AD_COUNT_SHOW) {
                if (Constant.isAdMobInterstitial) {
                    loadAd(mContext);
                    // If an ad was already loaded it is shown at once and loading is cleared;
                    // otherwise loading stays true so the listener shows the ad when the pending
                    // load completes.
                    loading = true;
                    if (mInterstitial.isLoaded()) {
                        loading = false;
                        mInterstitial.show();
                    }
                    Constant.AD_COUNT = 0;
                    // The listener set here carries this play request's continuation, which runs
                    // on close or on load failure.
                    mInterstitial.setAdListener(getAdListener(mContext, 0, null, listener));
                } else {
                    Constant.AD_COUNT = 0;
                    listener.onPlayEpisode();
                }
            } else {
                listener.onPlayEpisode();
            }
        } else {
            listener.onPlayEpisode();
        }
    }

    /**
     * Same counting as showAdBeforePlay, but continues with
     * clickListener.onItemClick(adapterPosition). When AdMob is off on a counted click, a
     * com.facebook.ads interstitial with the same unit id is loaded instead.
     */
    public static void showInterstitialAds(Context context, final int adapterPosition, final RvOnClickListener clickListener) {
        if (Constant.isInterstitial) {
            Constant.AD_COUNT++;

            if (Constant.AD_COUNT == Constant.AD_COUNT_SHOW) {
                if (Constant.isAdMobInterstitial) {
                    loadAd(context);
                    loading = true;
                    if (mInterstitial.isLoaded()) {
                        loading = false;
                        mInterstitial.show();
                    }
                    Constant.AD_COUNT = 0;
                    mInterstitial.setAdListener(getAdListener(context, adapterPosition, clickListener, null));
                } else {
                    Constant.AD_COUNT = 0;
                    // A new ad object is built per counted click; it is shown as soon as it loads,
                    // and the click continues on load error or when the ad is dismissed.
                    final InterstitialAd interstitialAd = new InterstitialAd(context, Constant.interstitialId);
                    InterstitialAdListener adListener = new InterstitialAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            clickListener.onItemClick(adapterPosition);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            interstitialAd.show();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            clickListener.onItemClick(adapterPosition);
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .withCacheFlags(CacheFlag.ALL)
                                    .build());
                }
            } else {
                clickListener.onItemClick(adapterPosition);
            }
        } else {

            clickListener.onItemClick(adapterPosition);
        }
    }

    /**
     * playEpisodeListener wins when set. Otherwise clickListener must be non-null. On close, the
     * next ad is preloaded, with this listener detached, before continuing.
     */
    public static AdListener getAdListener(Context context, final int adapterPosition,
                                    final RvOnClickListener clickListener,
                                    final OnPlayEpisodeListener playEpisodeListener) {

        return new AdListener() {
            @Override
            public void onAdClosed() {
                // The preload's outcome is not this click's: its failure must not continue again.
                mInterstitial.setAdListener(new AdListener() {
                });
                // Preloads the next ad so the following counted request can show it without
                // waiting.
                loadAd(context);
                if (playEpisodeListener != null) {
                    playEpisodeListener.onPlayEpisode();
                } else {
                    clickListener.onItemClick(adapterPosition);
                }
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (playEpisodeListener != null) {
                    playEpisodeListener.onPlayEpisode();
                } else {
                    clickListener.onItemClick(adapterPosition);
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad only for a request still waiting; clearing the flag stops a later
                // load from showing it again.
                if (loading) {
                    mInterstitial.show();
                    loading = false;
                }
            }
        };
    }

    public interface OnPlayEpisodeListener {
        void onPlayEpisode();
    }
}
