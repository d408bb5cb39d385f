/*
 * Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads 19.x),
 * which no registry serves.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width, height chosen by the ad (-1 and -2 as in the real library). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Discards both, unlike the real AdSize.
     */
    private AdSize(int width, int height) {
    }
}
