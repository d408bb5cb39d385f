/*
 * Stand-in for com.google.ads.mediation.admob.AdMobAdapter of Google Mobile Ads
 * (play-services-ads 19.x), which no registry serves. Only its class is used, as the key of the
 * AdMob network extras (AdRequest.Builder.addNetworkExtrasBundle).
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
