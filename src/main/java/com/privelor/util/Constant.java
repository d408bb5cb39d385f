/*
 * Holds process-wide static state rather than constants: apart from EPISODE_WATCHING, every field
 * can be reassigned. A value written by one screen is what every later reader sees. For example,
 * SignUpActivity's reply handler writes GET_SUCCESS_MSG, and handleResponse reads it right after.
 * Nothing guards these fields, so the order of writes and reads decides what each reader gets.
 */
package com.privelor.util;

/**
 * App-wide settings. API_URL is read once from the "api.url" system property, so a run or a test
 * can point the app at another server; the other fields are filled from the server's app details
 * at start (SplashActivity) and changed by the ad helpers as they count clicks.
 */
public class Constant {

    /**
     * Address of the app's server. Not final, so a test can set it after start.
     */
    public static String API_URL = System.getProperty("api.url", "http://localhost:8080/api.php");

    // Ads: which kinds are shown, from which network, and with which unit ids
    public static boolean isBanner = false;
    public static boolean isInterstitial = false;
    public static boolean isAdMobBanner = false;
    public static boolean isAdMobInterstitial = false;
    public static String bannerId = "";
    public static String interstitialId = "";
    public static String adMobPublisherId = "";

    /**
     * Clicks counted since the last interstitial; one is shown when it reaches AD_COUNT_SHOW.
     */
    public static int AD_COUNT = 0;
    public static int AD_COUNT_SHOW = 0;

    /**
     * The "success" value of the last login, sign-up or password reply: 0 failed, anything else
     * succeeded.
     */
    public static int GET_SUCCESS_MSG = 0;

    /**
     * Whether the server lets users in without an account (anonymous sign-in).
     */
    public static boolean isLoginAnonimo = false;

    /**
     * Status of an episode whose playback was stopped part way, stored with its progress.
     */
    public static final int EPISODE_WATCHING = 1;
}
