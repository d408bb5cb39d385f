/*
 * Fills a given container with one banner chosen by Constant flags: an AdMob smart banner whose
 * request respects consent status, or a Facebook banner, or no banner at all, in which case the
 * container is hidden. Only the AdMob view is kept in a static field, which removeBanner uses to
 * destroy it.
 */
package com.privelor.util;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.consent.ConsentManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {
    private static AdView mAdView ;





    public static void ShowBannerAds(Context context, LinearLayout bannerContainer){
        if (Constant.isBanner) {
        if(Constant.isAdMobBanner){
            // Each call creates a new view and overwrites the field, so removeBanner reaches only
            // the most recent AdMob banner.
            mAdView = new AdView(context);

            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(Constant.bannerId);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Non-personalized ads when the user has not consented to personalization
            if (ConsentManager.getStatus() == ConsentManager.Status.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdView.loadAd(builder.build());
            bannerContainer.addView(mAdView);

        }else {
            // This view is not stored, so removeBanner does not remove it.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, Constant.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            adView.loadAd();
            bannerContainer.addView(adView);
        }
            bannerContainer.setGravity(Gravity.CENTER);

        }else{
            // GONE rather than INVISIBLE, so the empty container takes up no space in the layout.
            bannerContainer.setVisibility(View.GONE);
        }
    }


    public static void removeBanner(LinearLayout bannerContainer){

        if(mAdView !=null) {
            mAdView.destroy();
            bannerContainer.removeView(mAdView);
        }
    }
}
