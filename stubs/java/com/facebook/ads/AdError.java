/*
 * Stand-in for com.facebook.ads.AdError of Facebook Audience Network, which no registry serves.
 */
package com.facebook.ads;

public class AdError {
    /** What every load reports here: the ad server returned no ad. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Discards both values, which the real AdError returns from getErrorCode and getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
