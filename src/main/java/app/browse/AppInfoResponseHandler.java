/*
 * Handles the HTTP reply for the app-info screen. onStart swaps the scroll view for a progress
 * bar, and success or failure swaps them back. On success the JSON is copied into the fragment's
 * shared appInfo object, and the fragment is then asked to redraw.
 */
package app.browse;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppInfoResponseHandler extends AsyncHttpResponseHandler {

    final AppInfoFragment holder;

    AppInfoResponseHandler(AppInfoFragment fragment) {
        holder = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // Failure only restores visibility, and updateViews is not called, so the screen keeps
        // whatever appInfo already held.
        holder.progressBar.setVisibility(View.GONE);
        holder.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        holder.progressBar.setVisibility(View.GONE);
        holder.scrollView.setVisibility(View.VISIBLE);
        String responseString = new String(bytes);
        try {
            JSONObject dataObject = new JSONObject(responseString);
            // Each object in the LIVETV array overwrites the previous one's fields, so the last
            // entry wins, and an empty array leaves appInfo unchanged.
            JSONArray jsonArray = dataObject.getJSONArray("LIVETV");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws on a missing key and jumps to the catch, so fields set before
                // that key keep their new values and the later ones keep their old values.
                holder.appInfo.setAppName(object.getString("app_name"));
                holder.appInfo.setAppLogo(object.getString("app_logo"));
                holder.appInfo.setAppVersion(object.getString("app_version"));
                holder.appInfo.setAppAuthor(object.getString("app_author"));
                holder.appInfo.setAppEmail(object.getString("app_email"));
                holder.appInfo.setAppWebsite(object.getString("app_website"));
                holder.appInfo.setAppContact(object.getString("app_contact"));
                holder.appInfo.setAppDescription(object.getString("app_description"));
            }

        } catch (JSONException e) {
            // After a parse error, execution still falls through to updateViews.
            e.printStackTrace();
        }

        //update ui
        holder.updateViews();
    }
}
