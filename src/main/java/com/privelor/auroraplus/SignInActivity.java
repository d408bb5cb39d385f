/*
 * Signs a user in with email and password, or lets them skip or continue without an account.
 * onCreate wires the views and listeners, restores remembered credentials and creates the
 * validator. The login button runs validation, and its success callback checks connectivity before
 * calling login. login posts a base64-encoded JSON request and parses the reply into fields and
 * the shared Constant.GET_SUCCESS_MSG flag. navigateAfterLogin then reads that flag to either show
 * the server message or save the user and leave the screen.
 */
package com.privelor.auroraplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthHelper;

import cn.refactor.library.SmoothCheckBox;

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
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements
        Validator.ValidationListener {

    MyApplication myApplication;
    ProgressDialog progressDialog;
    SmoothCheckBox rememberCheckBox;
    /**
     * Set when the launching intent carries "isOtherScreen"; a successful login then returns to
     * the previous screen with onBackPressed instead of opening MainActivity.
     */
    boolean fromOtherScreen = false;

    /**
     * These annotations are read by the Saripaar Validator built in onCreate, which checks the
     * fields on validate() and reports through onValidationFailed or onValidationSucceeded.
     */
    @Email
    @NotEmpty
    EditText emailInput;
    @NotEmpty
    @Password
    EditText passwordInput;

    TextView forgetPasswordView, signUpView;
    Button loginButton, skipButton;

    /**
     * Filled by login and its response handler, then read by navigateAfterLogin; serverMessage is
     * set only when a reply entry has a "msg" key.
     */
    String emailValue, passwordValue, serverMessage, userName, userId;

    private Validator validator;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showToast(String msg) {
        Toast.makeText(SignInActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideProgress() {
        // progressDialog is created in onCreate, so this must not run before onCreate.
        progressDialog.dismiss();
    }

    /**
     * Reads the inputs, updates the remember-me state and sends the request; the outcome arrives
     * later on the handler callbacks.
     */
    public void login() {
        /*
         * Getting data from inputs
         */
        emailValue = emailInput.getText().toString();
        passwordValue = passwordInput.getText().toString();

        /*
         * remember email and password if the remember checkbox is checked,
         * otherwise clear the remember flag
         */
        if (rememberCheckBox.isChecked()) {
            myApplication.setRememberMe(true);
            myApplication.saveCredentials(emailValue, passwordValue);
        } else {
            // When unchecked, only the flag is changed here.
            myApplication.setRememberMe(false);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // request body is sent as base64-encoded JSON
        Gson gson = new Gson();
        // The body starts from whatever fields Gson serializes out of a new API object, then gets
        // the method name and credentials added.
        JsonObject jsonBody = (JsonObject) gson.toJsonTree(new API());
        jsonBody.addProperty("method_name", "user_login");
        jsonBody.addProperty("email", emailValue);
        jsonBody.addProperty("password", passwordValue);

        // The whole JSON string travels as a single form field named "data".
        params.put("data", API.toBase64(jsonBody.toString()));

        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();

                // A reply that does not parse counts as a refusal, not as an earlier success.
                Constant.GET_SUCCESS_MSG = 0;
                String response = new String(responseBody);
                try {

                    JSONObject mainJson = new JSONObject(response);
                    // A missing "LIVETV" array throws JSONException, which is caught below and
                    // leaves the flag at 0.
                    JSONArray jsonArray = mainJson.getJSONArray("LIVETV");

                    // Every entry overwrites the flag, so the last entry decides the outcome; for
                    // entries [{msg, success 0}, {name, user_id, success 1}] the flag ends at 1.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);

                        // An entry with "msg" carries a message and status; one without it carries
                        // the user's name and id.
                        if (objJson.has("msg")) {

                            serverMessage = objJson.getString("msg");
                            Constant.GET_SUCCESS_MSG = objJson.getInt("success");

                        } else {

                            Constant.GET_SUCCESS_MSG = objJson.getInt("success");
                            userName = objJson.getString("name");
                            userId = objJson.getString("user_id");

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, so a malformed reply still reaches the failure
                // branch with the flag at 0.
                navigateAfterLogin();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                hideProgress();
                // Network or HTTP errors show the connection message and skip navigateAfterLogin,
                // so no login state is saved.
                showToast(getString(R.string.conne_msg1));
            }
        });
    }

    /**
     * The outcome depends only on Constant.GET_SUCCESS_MSG: 0 shows the server message, and any
     * other value saves the login state and leaves this screen.
     */
    public void navigateAfterLogin() {
        if (Constant.GET_SUCCESS_MSG == 0) {
            showToast("Opps. \n" + serverMessage);
        } else {
            myApplication.setLoggedIn(true);
            myApplication.saveUser(userId, userName, emailValue);

            // A session is started through AuthHelper only when none exists; the second argument
            // is true unless the screen was opened from another screen.
            if(!AuthHelper.isLoggedIn())
                AuthHelper.refreshSession(this,!fromOtherScreen);

            if (fromOtherScreen)
                onBackPressed();
            else {
                // Finishing after starting MainActivity keeps Back from returning to the sign-in
                // form.
                Intent mainInt = new Intent(SignInActivity.this, MainActivity.class);
                startActivity(mainInt);
                finish();
            }
        }
    }

    public void showProgress() {

        final String progressDialogSms = getString(R.string.loading);

        progressDialog.setMessage(progressDialogSms);
        progressDialog.setIndeterminate(false);
        // Because the dialog can be dismissed with Back, the request keeps running and its
        // callbacks still fire.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        IsRTL.ifSupported(this);

        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("isOtherScreen"))
            fromOtherScreen = true;

        progressDialog = new ProgressDialog(this);

        myApplication = MyApplication.getInstance();

        emailInput = (EditText) findViewById(R.id.editText_email_login_activity);
        passwordInput = (EditText) findViewById(R.id.editText_password_login_activity);

        loginButton = (Button) findViewById(R.id.button_login_activity);
        skipButton = (Button) findViewById(R.id.button_skip_login_activity);

        forgetPasswordView = (TextView) findViewById(R.id.textView_forget_password_login);
        signUpView = (TextView) findViewById(R.id.textView_signup_login);

        rememberCheckBox = (SmoothCheckBox) findViewById(R.id.checkbox_login_activity);

        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signUpIntent = new Intent(SignInActivity.this, SignUpActivity.class);
                signUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signUpIntent);
            }
        });


        // With an existing session, the skip button keeps its layout visibility and is only
        // relabeled; without one, it and the divider text show only when Constant.isLoginAnonimo
        // is set.
        if(AuthHelper.isLoggedIn())
            skipButton.setText(getString(R.string.skip));
        else{
            if (Constant.isLoginAnonimo) {
                findViewById(R.id.tv_or_login).setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setText(getString(R.string.login_anon));
            }else{
                findViewById(R.id.tv_or_login).setVisibility(View.GONE);
                skipButton.setVisibility(View.GONE);
            }
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a session it goes straight to MainActivity; otherwise it calls
                // AuthHelper.refreshSession without any entered credentials.
                if(AuthHelper.isLoggedIn()){
                    Intent mainInt = new Intent(SignInActivity.this, MainActivity.class);
                    mainInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainInt);
                    finish();
                }else{
                    Helper.toast(SignInActivity.this, "Logando anônimamente...");
                    AuthHelper.refreshSession(SignInActivity.this,true);
                }

            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgetPasswordIntent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                forgetPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(forgetPasswordIntent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent from here; login runs only from onValidationSucceeded.
                validator.validate();
            }
        });

        /*
         * check if there are any saved email and pass or not when open this screen
         */
        if (myApplication.isRememberMe()) {
            // Restoring the saved values lets a single tap on login validate and submit them.
            rememberCheckBox.setChecked(true);
            emailInput.setText(myApplication.getSavedEmail());
            passwordInput.setText(myApplication.getSavedPassword());
        }

        // The validator must exist before the first login tap, which holds because it is built
        // here before the activity becomes interactive.
        validator = new Validator(this);
        validator.setValidationListener(this);

        Window window = SignInActivity.this.getWindow();
        window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors on an EditText show inline on that field; any other view falls back to a long
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Connectivity is checked only after local validation passes, so invalid input never
        // triggers a request.
        if (NetworkUtils.isConnected(SignInActivity.this)) {
            login();
        } else {
            showToast(getString(R.string.conne_msg1));
        }
    }
}
