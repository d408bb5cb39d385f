/*
 * Stand-in for com.facebook.ads.InterstitialAd of Facebook Audience Network (6.x load-config
 * API), which no registry serves. No ad ever loads: a load reports NO_FILL to the config's
 * listener, later on the main thread as the real library does.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    /**
     * Keeps neither argument, whereas the real class requests ads for this placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.adListener != null)
                    config.adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    /** Returns whether an ad was shown: never, since none loads. */
    public boolean show() {
        return false;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            // Nothing is ever downloaded, so there is nothing to cache.
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener adListener;

        private InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
