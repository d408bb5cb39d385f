/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardItem of Google Mobile Ads
 * (play-services-ads 19.x), which no registry serves. No rewarded ad ever plays, so no reward is
 * ever made.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Lacks getType and getAmount.
 */
public interface RewardItem {
}
