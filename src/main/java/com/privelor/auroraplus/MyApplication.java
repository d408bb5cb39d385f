/*
 * Holds the process-wide application object and a set of getters and setters over one private
 * preferences file: the login flag, the user's id, name and email, remember-me with the saved
 * email and password, and the intro flag. onCreate must run first, since it sets the static
 * instance and opens the preferences that every accessor reads; it also starts Firebase. Each
 * setter writes with apply(), so later reads see the change at once while the disk write happens
 * in the background.
 */
package com.privelor.auroraplus;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

/**
 * The application object. It keeps the signed-in user, the remembered login and whether the
 * intro was seen in the "aurora_plus_app" preferences.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; the process has a single Application object, so one assignment is
     * enough.
     */
    private static MyApplication instance;
    private SharedPreferences preferences;

    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_REMEMBER_ME = "remember_me";
    private static final String KEY_SAVED_EMAIL = "saved_email";
    private static final String KEY_SAVED_PASSWORD = "saved_password";
    private static final String KEY_INTRO_SEEN = "intro_seen";

    /**
     * Set in onCreate, before any activity starts.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every accessor below dereferences this field, so calling one before this line has run
        // throws NullPointerException.
        preferences = getSharedPreferences("aurora_plus_app", Context.MODE_PRIVATE);
        FirebaseApp.initializeApp(this);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * The id the server gave at login, or "" when nobody has logged in. (Not getUserId(): every
     * Context already has an int getUserId(), the Android user's number.)
     */
    public String getLoggedUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    /**
     * All three keys go through one editor, so a reader never sees a new id next to an older name
     * or email.
     */
    public void saveUser(String id, String name, String email) {
        preferences.edit()
                .putString(KEY_USER_ID, id)
                .putString(KEY_USER_NAME, name)
                .putString(KEY_USER_EMAIL, email)
                .apply();
    }

    public boolean isRememberMe() {
        return preferences.getBoolean(KEY_REMEMBER_ME, false);
    }

    public void setRememberMe(boolean rememberMe) {
        preferences.edit().putBoolean(KEY_REMEMBER_ME, rememberMe).apply();
    }

    /**
     * Kept for the sign-in form, which fills them in again while remember-me is on.
     */
    public void saveCredentials(String email, String password) {
        preferences.edit()
                .putString(KEY_SAVED_EMAIL, email)
                .putString(KEY_SAVED_PASSWORD, password)
                .apply();
    }

    public String getSavedEmail() {
        return preferences.getString(KEY_SAVED_EMAIL, "");
    }

    public String getSavedPassword() {
        return preferences.getString(KEY_SAVED_PASSWORD, "");
    }

    /**
     * False until setIntroSeen(true) is called, so a fresh install starts with the intro unseen.
     */
    public boolean isIntroSeen() {
        return preferences.getBoolean(KEY_INTRO_SEEN, false);
    }

    public void setIntroSeen(boolean seen) {
        preferences.edit().putBoolean(KEY_INTRO_SEEN, seen).apply();
    }
}
