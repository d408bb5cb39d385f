/*
 * Stand-in for com.facebook.ads.AdSize of Facebook Audience Network, which no registry serves.
 */
package com.facebook.ads;

public class AdSize {
    /** Full width, 50dp high (-1 is "match the width" as in the real library). */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    /**
     * Discards width and height, which the real AdSize returns from getWidth and getHeight.
     */
    private AdSize(int width, int height) {
    }
}
