/*
 * Collects an email address, checks it with Saripaar annotations, and posts a forgot-password
 * request to Constant.API_URL once the device is online. The reply's "msg" and "success" values go
 * into the message field and the shared static Constant.GET_SUCCESS_MSG. handleResponse reads
 * these to either show the message and clear the field, or return to SignInActivity. onCreate must
 * build the progress dialog and the validator before the submit button can be used, because the
 * callbacks use both.
 */
package com.privelor.auroraplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.IsRTL;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Created after the click listener is attached in onCreate. That order works because the
     * listener only reads this field when the button is clicked.
     */
    private Validator validator;

    /**
     * Both rules must pass: an empty field fails NotEmpty, and "abc" fails Email.
     */
    @Email
    @NotEmpty
    EditText emailInput;
    Button submitButton;
    /**
     * message keeps the last server "msg" across attempts, and email keeps the address that was
     * sent.
     */
    String message, email;
    /**
     * Built in onCreate; showProgress and hideProgress assume it is not null.
     */
    ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showToast(String msg) {
        Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void requestPasswordReset() {
        // Read at send time, after validation, so the address that passed the rules is the one in
        // the request.
        email = emailInput.getText().toString();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        API api = new API();
        // The body is jsonObj built from api, plus method_name and user_email, sent
        // Base64-encoded as the single "data" form field.
        JsonObject jsonObj = (JsonObject) gson.toJsonTree(api);
        jsonObj.addProperty("method_name", "forgot_pass");
        jsonObj.addProperty("user_email", email);
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is dismissed by both onSuccess and onFailure.
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // A reply that does not parse counts as a refusal, not as an earlier success.
                Constant.GET_SUCCESS_MSG = 0;
                // Decodes the bytes with the platform default charset.
                String res = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(res);
                    // A body that is not JSON, or one with no "LIVETV" array, throws
                    // JSONException, which the catch below handles.
                    JSONArray jsonArray = mainJson.getJSONArray("LIVETV");
                    JSONObject objJson;
                    // Each element overwrites message and the shared success flag, so only the
                    // last entry counts. An empty array leaves the message as it was.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        message = objJson.getString("msg");
                        Constant.GET_SUCCESS_MSG = objJson.getInt("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a JSONException, and then reads the 0 set above.
                handleResponse();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideProgress();
                // An HTTP or network error shows the same message as the offline case in
                // onValidationSucceeded.
                showToast(getString(R.string.conne_msg1));
            }

        });
    }

    /**
     * Any nonzero flag counts as success. For example, success 1 opens sign-in and finishes this
     * screen, while success 0 shows the message and lets the user retype.
     */
    public void handleResponse() {
        if (Constant.GET_SUCCESS_MSG == 0) {
            showToast("Opps. \n" + message);
            emailInput.setText("");
            emailInput.requestFocus();
        } else {
            Intent myIntent = new Intent(ForgotPasswordActivity.this, SignInActivity.class);
            // If SignInActivity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }
    }

    public void showProgress() {
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        // Cancelling only hides the dialog; the request keeps running and its callbacks still
        // fire.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.button_text_forgot_password));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        progressDialog = new ProgressDialog(this);
        emailInput = findViewById(R.id.editText_fp);
        submitButton = findViewById(R.id.button_fp);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saripaar runs the field annotations and then calls onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home id comes from the up arrow enabled on the toolbar in onCreate.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Connectivity is checked before sending, so no request is made while offline.
        if (NetworkUtils.isConnected(ForgotPasswordActivity.this))
            requestPasswordReset();
        else
            showToast(getString(R.string.conne_msg1));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText views get an inline error. Any other view reports through a long Toast.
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
}
