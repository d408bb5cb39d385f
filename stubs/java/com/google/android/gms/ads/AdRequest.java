/*
 * Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads
 * 19.x), which no registry serves. No request is ever sent, so the builder keeps nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    /** The error code every load reports here: the ad server returned no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
