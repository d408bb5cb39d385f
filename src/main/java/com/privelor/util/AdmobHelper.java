/*
 * Shows interstitial, rewarded and banner ads through static state, and sends the user on to a
 * next screen or a download once an ad is done. showAd stores a destination (an activity class or
 * an intent), then either shows the loaded interstitial or navigates at once; the listener from
 * getAdListener navigates when the ad closes and starts the next load. For the rewarded flow,
 * loadRewardAd has to run first so that adOk can become true, and showRewardAdAndDonwload then
 * opens the download chooser. download builds a per-series file path and uses Helper.downloadIDs
 * to skip duplicates.
 */
package com.privelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.media.model.Content;
import app.media.model.Series;

import com.privelor.auroraplus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;

public class AdmobHelper {
    public static void download(Context context,Content episode, Series serie) {
        String path = File.separator + "series" + File.separator + serie.getId() + File.separator;
        String name = Helper.getCleanName(episode.getName()).replace("_","-");
        String serieName = Helper.getCleanName(serie.getName());

        path += name + "_" + serieName + ".mp4";
        // The full path is checked against the values already in the map, so an episode whose
        // download ID is still recorded is not queued a second time.
        if (Helper.downloadIDs.containsValue(path))
            Helper.toast(context, "Este filme já está sendo baixado!");
        else {

            long downloadID = Helper.downloadMp4Movie(context, name, path, episode.getVideoUrl(), serieName);
            // A download ID is stored only when it is positive; any other result stores nothing
            // and shows no toast.
            if (downloadID > 0) {

                Helper.toast(context, "Obrigado!! Seu link está pronto, pode fechar o vídeo!");
                Helper.downloadIDs.put(downloadID, path);
            }
        }
    }
    private static InterstitialAd mInterstitialAd;
    private static RewardedAd rewardedAd;
    /**
     * Counts interstitial load failures and is only ever incremented, so once it passes 1 every
     * later failure also navigates.
     */
    private static int error=0;
    /**
     * showAd sets at most one of these two destinations and clears the other.
     */
    private static Class<?> destinationClass;
    private static Intent intentDestination;
    /**
     * Set only by the rewarded load callback; showRewardAdAndDonwload needs it to be true before
     * it shows the ad.
     */
    private static boolean adOk = false;
    /**
     * Set when the reward is earned, then read and cleared when the rewarded ad closes.
     */
    private static boolean won = false;
    public static void initMobileAd(Context context){
        // Dropping the old interstitial makes loadInterstitialAd build a new one whose listener is
        // bound to this context.
        releaseAd();

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Helper.log("Mobile AD inited");
            }
        });
        // The interstitial request is sent right away, without waiting for the initialization
        // callback.
        loadInterstitialAd(context);
    }

    private static AdListener getAdListener(Context context){
        return new AdListener() {
                @Override
                public void onAdClicked() {
                    Helper.log("Ad clicked");
                }

                @Override
                public void onAdClosed() {
                    Helper.log("Ad closed");
                    // The ad object still exists here, so this only sends a new request, and the
                    // next showAd can find a loaded ad.
                    loadInterstitialAd(context);

                    openNextView(context, destinationClass, intentDestination);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Helper.log("Ad error");
                    error++;
                    // The first failure is only counted; later failures send the user to the
                    // pending destination and release the ad, so the next load builds a fresh
                    // object.
                    if (error > 1) {
                        openNextView(context, destinationClass, intentDestination);
                        releaseAd();
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    Helper.log("Ad app left ");
                }

                @Override
                public void onAdLoaded() {
                    Helper.log("Ad inter loaded");
                }

                @Override
                public void onAdOpened() {
                    Helper.log("Ad Openned");
                }
            };
    }

    public static void loadAdBanner(AdView adView){
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }
    public static void loadInterstitialAd(Context context){
        // The ad and its listener are created once, and that listener keeps the context passed on
        // this first call.
        if(mInterstitialAd == null){
            mInterstitialAd = new InterstitialAd(context);


            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            AdListener adListener = getAdListener(context);
            mInterstitialAd.setAdListener(adListener);

        }

    // No new request is sent while an ad is already loaded.
    if (!mInterstitialAd.isLoaded()) {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }
    }

    public static void loadRewardAd(Context context) {


        // Every call replaces the previous rewarded ad, and adOk keeps its old value until the new
        // load callback runs.
        rewardedAd = new RewardedAd(context,context.getString(R.string.admob_video_id_test));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                    adOk = true;
                    Helper.log("AD RED OK");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                adOk = false;
                Helper.log("AD RED NOT OK "+errorCode);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private static void openNextView(Context context, Class<?> destinationClass, Intent intent){
        // An activity class takes precedence over an intent; when both are null, nothing starts.
        if(destinationClass != null) {
            context.startActivity(new Intent(context, destinationClass));
        } else   if(intentDestination != null){
            context.startActivity(intentDestination);
        }

    }

    private static void releaseAd(){
        mInterstitialAd = null;
        intentDestination = null;
        destinationClass = null;
    }

    public static void showAd(Context context, Class<?> destinationClass) {
        AdmobHelper.destinationClass = destinationClass;
        intentDestination = null;


        // When no ad is ready, navigation happens at once, so the user is not held back by a
        // missing ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else {
            openNextView(context, destinationClass, intentDestination);
            Helper.toast(context, "Banner ainda não está carregado");
        }

    }
    public static void showAd(Context context, Intent intent) {
        AdmobHelper.intentDestination =intent;
        destinationClass = null;

        if(mInterstitialAd!=null &&  mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }else {
            openNextView(context, destinationClass, intentDestination);
            Helper.toast(context, "Banner ainda não está carregado");

        }
    }

    public static void showRewardAdAndDonwload(final Activity context, final Content episode, final Series serie) {
        // If any of the three checks fails, the download chooser opens directly and no ad is
        // shown.
        if(rewardedAd!=null && rewardedAd.isLoaded() && adOk ) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {

                    Helper.toast(context, "Assista a propaganda até o final, para liberar o download.");
                }

                @Override
                public void onRewardedAdClosed() {
                    // Closing after a reward shows no apology; won is then cleared for the next ad
                    // and another one is preloaded.
                    if(!won)
                        Helper.toast(context, "Desculpa!! Você não liberou o link de download :(");
                    won= false;
                    loadRewardAd(context);
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {

                    DownloadAndCastUitls.selectDownloadMethod(context, episode, serie).show();
                    won = true;
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {


                    Helper.toast(context, "Download não disponível no momento");
                    // A failure to show still opens the chooser, so the download stays reachable.
                    DownloadAndCastUitls.selectDownloadMethod(context, episode, serie).show();

                }
            };

            rewardedAd.show(context, adCallback);
        }else {
            DownloadAndCastUitls.selectDownloadMethod(
                    context, episode, serie ).show();
        }
}

}
