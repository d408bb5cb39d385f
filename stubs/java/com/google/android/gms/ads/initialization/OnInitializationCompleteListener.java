/*
 * Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of
 * Google Mobile Ads (play-services-ads 19.x), which no registry serves.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
