/*
 * Runs sign-up in a fixed order: the button starts Saripaar validation, and success checks
 * connectivity before register() posts the form. The reply's LIVETV entries then set the message
 * field and the shared Constant.GET_SUCCESS_MSG, and handleResponse reads both. It must therefore
 * run only after the parsing step. The progress dialog is built in onCreate, and the request
 * callbacks show and dismiss it.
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
import com.mobsandgeeks.saripaar.annotation.Password;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account from a name, an email and a password. Saripaar checks the annotated fields
 * first; a success from the server returns to sign-in, a refusal shows the server's text.
 */
public class SignUpActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Created at the end of onCreate, after the fields are bound; the button can only use it on a
     * click, which comes later.
     */
    private Validator validator;

    /**
     * Saripaar reads these annotations to decide which rules each field must pass.
     */
    @NotEmpty
    EditText nameInput;
    @Email
    @NotEmpty
    EditText emailInput;
    @NotEmpty
    @Password
    EditText passwordInput;

    Button registerButton;
    /**
     * Text of the last LIVETV entry read; it is not cleared between attempts.
     */
    String message;
    ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showToast(String msg) {
        Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        // Cancelable, so back can close the dialog; the request still runs, and hideProgress
        // dismissing a closed dialog does nothing.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void register() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Gson serialises the API instance to a JSON object, so the cast holds and the fields
        // below are added to it.
        JsonObject jsonObj = (JsonObject) new Gson().toJsonTree(new API());
        jsonObj.addProperty("method_name", "user_register");
        jsonObj.addProperty("name", nameInput.getText().toString());
        jsonObj.addProperty("email", emailInput.getText().toString());
        jsonObj.addProperty("password", passwordInput.getText().toString());
        // The whole request is one form field: the JSON text, Base64-encoded.
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs as the request begins, so the dialog is up before any reply
                // arrives.
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // A reply that does not parse counts as a refusal, not as an earlier success.
                Constant.GET_SUCCESS_MSG = 0;
                try {
                    JSONObject mainJson = new JSONObject(new String(responseBody));
                    JSONArray jsonArray = mainJson.getJSONArray("LIVETV");
                    // Each entry overwrites message and the flag, so only the last one counts; an
                    // empty array leaves the flag at 0 and message unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // If getString or getInt throws, the loop stops and the values set so far
                        // stand.
                        message = objJson.getString("msg");
                        Constant.GET_SUCCESS_MSG = objJson.getInt("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so every parsed or unparsed reply ends in
                // a toast.
                handleResponse();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideProgress();
                // An HTTP error or a missing reply gets the same text as being offline.
                showToast(getString(R.string.conne_msg1));
            }
        });
    }

    /**
     * A flag of 0 keeps this screen with the server's reason; any other value goes back to sign-in.
     */
    public void handleResponse() {
        if (Constant.GET_SUCCESS_MSG == 0) {
            showToast("Opps. \n" + message);
        } else {
            showToast(message);
            Intent signInIntent = new Intent(SignUpActivity.this, SignInActivity.class);
            // CLEAR_TOP reuses a SignInActivity already in the back stack and drops the screens
            // above it; finish() removes this screen when a new sign-in instance is created
            // instead.
            signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(signInIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_sign_up));
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressDialog = new ProgressDialog(this);
        nameInput = findViewById(R.id.editText_name_register);
        emailInput = findViewById(R.id.editText_email_register);
        passwordInput = findViewById(R.id.editText_password_register);
        registerButton = findViewById(R.id.button_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the annotated rules and reports to onValidationSucceeded or
                // onValidationFailed on this activity.
                validator.validate();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidationSucceeded() {
        // Connectivity is checked only after validation, so an offline user still sees field
        // errors first.
        if (NetworkUtils.isConnected(SignUpActivity.this))
            register();
        else
            showToast(getString(R.string.conne_msg1));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            // The collated message joins the texts of all rules that failed for this one view.
            String message = error.getCollatedErrorMessage(this);
            // An EditText shows its error on the field itself; any other view gets a long toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
