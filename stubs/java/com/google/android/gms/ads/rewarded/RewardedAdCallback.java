/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardedAdCallback of Google Mobile Ads
 * (play-services-ads 19.x), which no registry serves.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    /** The ad was shown before it had loaded. */
    public static final int ERROR_CODE_NOT_READY = 2;

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
