/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google Mobile
 * Ads (play-services-ads 19.x), which no registry serves. No mediation adapters, so no members.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
