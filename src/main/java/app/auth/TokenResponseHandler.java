/*
 * Receives the server's reply to a session request from AuthHelper. It keeps the action and
 * launchMain given at request time, and on a "success" status passes the reply's token to
 * AuthHelper.handleSessionAction. Parsing errors and HTTP failures are only logged, so nothing is
 * saved and no screen is opened.
 */
package app.auth;

import android.content.Context;

import com.privelor.util.Helper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenResponseHandler extends AsyncHttpResponseHandler {

    final Context context;
    final String sessionAction;
    final boolean launchMain;

    TokenResponseHandler(Context con, String sessionAction, boolean launchMain) {
        this.context = con;
        this.sessionAction = sessionAction;
        this.launchMain = launchMain;
    }

    @Override
    public void onStart() {
        super.onStart();
        Helper.log("Start get token");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        final String response = new String(responseBody);
        try {
            // The body is decoded with the platform default charset. A missing LIVETV, status or
            // token key throws JSONException, which is caught below.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("LIVETV");
            String status = jsonObject.getString("status");
            String data = jsonObject.getString("token");

            // Any status other than "success" is ignored without feedback.
            if ((status != null) && (status.equalsIgnoreCase("success"))) {
                AuthHelper.handleSessionAction(this.context, data, this.sessionAction, this.launchMain);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        Helper.log("Error, call");
        throwable.printStackTrace();
    }
}
