/*
 * Handles each search page response. It parses the body as JSON and stops early if AuthHelper
 * reports the token invalid. Otherwise each usable entry of the "LIVETV" array is appended to the
 * fragment's items as a Detail, and updateList runs. An empty array marks the last page. The
 * spinner is toggled only while the fragment's firstLoad flag is set.
 */
package app.browse;

import android.view.View;

import app.auth.AuthHelper;
import app.media.model.Detail;

import com.privelor.util.Helper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiveTvResponseHandler extends AsyncHttpResponseHandler {
    final SearchResultsFragment fragment;

    LiveTvResponseHandler(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first load hides the grid behind the spinner. Later pages load with the grid
        // left in place.
        if (this.fragment.firstLoad) {
            this.fragment.showLoading(true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (this.fragment.firstLoad) {
            this.fragment.showLoading(false);
        }
        String result = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(result);
            try {
                // An invalid token returns before updateList, so the list stays as it was. An
                // exception from the check itself is only logged, and parsing goes on.
                if (AuthHelper.isTokenInvalid(this.fragment.requireContext(), jsonObject)) {
                    return;
                }
            } catch (Exception e) {
                Helper.log("erro no process token");
            }
            JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
            // An empty page ends paging. From then on EndlessScrollListener hides the loading item
            // instead of scheduling another request.
            if (jsonArray.length() <= 0) {
                this.fragment.reachedLastPage = true;
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.hideLoadingItem();
                }
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    // Entries carrying "status" show the not-found view. Entries with "msg" are
                    // skipped. All others become Detail items.
                    if (objJson.has("status")) {
                        this.fragment.notFoundLayout.setVisibility(View.VISIBLE);
                    } else if (!objJson.has("msg")) {
                        // A missing key makes getString throw. The loop stops there, but entries
                        // already added stay, and updateList still runs after the catch.
                        Detail item = new Detail();
                        item.setId(objJson.getString("id"));
                        item.setMovieTitle(objJson.getString("movie_title"));
                        item.setMoviePoster(objJson.getString("movie_poster"));
                        item.setLanguageName(objJson.getString("language_name"));
                        item.setLanguageBackground(objJson.getString("language_background"));
                        this.fragment.items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.fragment.updateList();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Unlike onStart and onSuccess, this hides the spinner whatever firstLoad is.
        this.fragment.showLoading(false);
        this.fragment.notFoundLayout.setVisibility(View.VISIBLE);
    }
}
