/*
 * Handles the reply to a feedback message sent from CastDialogFragment. It shows the progress
 * indicator at start and hides it on success or failure. On a successful reply it shows the
 * server's message and clears the input.
 */
package app.browse;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseHandler extends AsyncHttpResponseHandler {
    final CastDialogFragment fragment;

    FeedbackResponseHandler(CastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        fragment.hideProgress();
        String jsonStr = new String(responseBody);
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray results = jsonObject.getJSONArray("LIVETV");

            // Only the first entry of the LIVETV array is read. An empty array or a missing key
            // throws JSONException, which is only printed.
            JSONObject object = results.getJSONObject(0);
            // A success value other than "1" changes nothing visible.
            if (object.getString("success").equals("1")) {
                String message = object.getString("msg");
                fragment.showToast(message);
                fragment.messageInput.getText().clear();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.hideProgress();
    }
}
