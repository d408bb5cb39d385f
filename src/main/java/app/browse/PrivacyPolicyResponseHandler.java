/*
 * Handles the get_app_details reply for a PrivacyPolicyFragment. The progress bar replaces the
 * WebView while the request runs, and the WebView comes back on success or failure. On success, it
 * reads app_privacy_policy from the first element of the "LIVETV" array into policyText and calls
 * showPolicy.
 */
package app.browse;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrivacyPolicyResponseHandler extends AsyncHttpResponseHandler {

    final PrivacyPolicyFragment fragment;

    PrivacyPolicyResponseHandler(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request never calls showPolicy, so the WebView is shown with nothing loaded.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.webView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
        String response = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
            // An empty array makes getJSONObject(0) throw JSONException, which is caught below
            // like a malformed reply.
            JSONObject appDetails = jsonArray.getJSONObject(0);
            fragment.policyText = appDetails.getString("app_privacy_policy");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSON error, with policyText unchanged.
        fragment.showPolicy();
    }
}
