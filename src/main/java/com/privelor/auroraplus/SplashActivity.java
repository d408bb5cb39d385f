/*
 * Shows a splash screen while it fetches app settings from the server, then sends the user on.
 * onCreate sends the request only when the device is online. A successful reply fills userActive
 * and the static Constant settings, then either blocks with a license dialog or schedules
 * navigateAfterSplash. That delayed step reads userActive and the login state of both the app and
 * AuthHelper to pick the intro, sign-in or main screen, and does nothing once backPressed is set.
 * A failed, malformed or message-only reply leaves the splash open.
 */
package com.privelor.auroraplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthHelper;

import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.Helper;
import com.privelor.util.IsRTL;
import com.privelor.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    MyApplication app;
    /**
     * Set by onBackPressed and checked by the delayed navigation, so leaving within the 2000 ms
     * delay starts no further screen.
     */
    private boolean backPressed;
    /**
     * Filled from the reply's user_status before navigation is scheduled, so navigateAfterSplash
     * always sees the server value rather than this default.
     */
    boolean userActive=false;

    /**
     * Serializes an API object's fields to JSON with Gson and adds the method name and user id.
     * The user id is an empty string when logged out. The JSON is then Base64-encoded and posted
     * as the single form field "data".
     */
    private void loadAppDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        JsonObject apiJson = (JsonObject) new Gson().toJsonTree(new API());
        apiJson.addProperty("method_name", "get_app_details");
        apiJson.addProperty("user_id", this.app.isLoggedIn() ? this.app.getLoggedUserId() : "");
        requestParams.put("data", API.toBase64(apiJson.toString()));
        client.post(Constant.API_URL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a toast; there is no retry, so the splash stays on screen without
                // navigating.
                Toast.makeText(SplashActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    // Malformed JSON or any missing key throws into the catch below. That only
                    // prints the stack trace, leaving the splash open with no message.
                    JSONObject jsonObject = new JSONObject(response);
                    userActive = jsonObject.getBoolean("user_status");
                    // Settings come from the first element of the LIVETV array; an empty array
                    // also throws JSONException.
                    JSONObject appDetails = jsonObject.getJSONArray("LIVETV").getJSONObject(0);
                    // A msg field replaces the settings, so it is shown and processing stops
                    // before Constant is touched or navigation is scheduled.
                    if (appDetails.has("msg")) {
                        Toast.makeText(SplashActivity.this, appDetails.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String string = appDetails.getString("package_name");
                    // Banner and interstitial flags are forced off whatever the reply says. Only
                    // the anonymous-login flag, publisher id and ad click count are taken from the
                    // server.
                    Constant.isBanner = false;
                    Constant.isInterstitial = false;
                    // Only the value 1 enables anonymous login; 0 or any other number disables it.
                    Constant.isLoginAnonimo = appDetails.getInt("is_login_anonimo") == 1;
                    Constant.bannerId = "ca-app-pub-3940256099942544/6300978111";
                    Constant.interstitialId = "ca-app-pub-3940256099942544/1033173712";
                    Constant.adMobPublisherId = appDetails.getString("publisher_id");
                    Constant.AD_COUNT_SHOW = appDetails.getInt("interstital_ad_click");
                    Constant.isAdMobBanner = false;
                    Constant.isAdMobInterstitial = false;
                    // The server must report this app's own package name
                    if (string.isEmpty() || !string.equals(SplashActivity.this.getPackageName())) {
                        SplashActivity.this.showInvalidLicenseDialog();
                    } else {
                        SplashActivity.this.navigateAfterSplash();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so its only way out is the button, which finishes the
     * activity without navigating anywhere.
     */
    private void showInvalidLicenseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.invalid_license));
        builder.setMessage(getString(R.string.license_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SplashActivity.this.finish();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    // Opens the intro, sign-in or main screen after a short delay
    private void navigateAfterSplash() {
        // The no-argument Handler posts to the looper of the calling thread, delaying the routing
        // by 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SplashActivity.this.backPressed) {
                    Intent intent;
                    // Until the intro has been seen, the intro screen opens without the clear-top
                    // flag, whatever the login state.
                    if (SplashActivity.this.app.isIntroSeen()) {
                        Helper.log("acesso 01");
                        if (AuthHelper.isLoggedIn() && !SplashActivity.this.app.isLoggedIn()) {
                            Helper.log("acesso 02");
                            AuthHelper.handleLaunchIntent(SplashActivity.this, SplashActivity.this.getIntent());
                            // Returns without finish(), so the splash stays in the back stack
                            // while AuthHelper.handleLaunchIntent handles the intent.
                            return;
                        } else if (!AuthHelper.isLoggedIn() && !SplashActivity.this.app.isLoggedIn()) {
                            Helper.log("acesso 03");
                            // Neither the app nor AuthHelper holds a session, so sign-in opens and
                            // the splash finishes right away.
                            intent = new Intent(SplashActivity.this.getApplicationContext(), SignInActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                            return;
                        } else if (SplashActivity.this.userActive && SplashActivity.this.app.isLoggedIn()) {
                            // The app session is logged in and the server reports the user as
                            // active.
                            intent = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                        } else if (SplashActivity.this.userActive || !SplashActivity.this.app.isLoggedIn()) {
                            intent = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                        } else {
                            // Reached with the app logged in but user_status false: the local
                            // login is cleared and the user is sent to sign-in with a notice.
                            SplashActivity.this.app.setLoggedIn(false);
                            Toast.makeText(SplashActivity.this, SplashActivity.this.getString(R.string.user_disable), Toast.LENGTH_SHORT).show();
                            intent = new Intent(SplashActivity.this.getApplicationContext(), SignInActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(SplashActivity.this.getApplicationContext(), IntroActivity.class);
                    }
                    // Finishing after starting the next screen keeps the splash out of the back
                    // stack.
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // Set before super, which normally finishes the activity, so a still-pending navigation
        // sees it and stays idle.
        this.backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        IsRTL.ifSupported(this);
        this.app = MyApplication.getInstance();
        // Offline start only shows a toast; nothing is requested, so no navigation happens and
        // there is no retry.
        if (NetworkUtils.isConnected(this)) {
            loadAppDetails();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        Helper.isStoreVersionPackage(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }
}
