/*
 * Handles each page of series search results for SearchResultsFragment2. The loading indicator is
 * toggled only on the first load. Parsed series are appended to the fragment's results, and
 * refreshResults redraws the list.
 */
package app.browse;

import android.view.View;

import app.auth.AuthHelper;
import app.media.model.Series;

import com.privelor.util.Helper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SeriesListResponseHandler extends AsyncHttpResponseHandler {

    final SearchResultsFragment2 fragment;

    SeriesListResponseHandler(SearchResultsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // Loading is cleared even on later pages, and not-found is shown while the results already
        // loaded stay in the list.
        fragment.setLoading(false);
        fragment.notFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment.isFirstLoad) fragment.setLoading(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        if (fragment.isFirstLoad) fragment.setLoading(false);
        String responseString = new String(bytes);
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            try {
                // An invalid token returns before refreshResults, so this reply causes no redraw.
                if (AuthHelper.isTokenInvalid(fragment.requireContext(), jsonObject)) return;
            } catch (Exception e) {
                Helper.log("erro no process token");
            }

            JSONArray serieArray = jsonObject.getJSONArray("LIVETV");
            // An empty page marks the end. reachedLastPage stops LoadMoreScrollListener from
            // fetching again.
            if (serieArray.length() > 0) {
                for (int i = 0; i < serieArray.length(); i++) {
                    JSONObject object = serieArray.getJSONObject(i);
                    // An object with status shows not-found, and an object with msg is skipped.
                    // Any other object becomes a Series with an id, a name and a poster.
                    if (object.has("status")) {
                        fragment.notFoundLayout.setVisibility(View.VISIBLE);
                    } else if (!object.has("msg")) {
                        Series series = new Series();
                        series.setId(object.getString("id"));
                        series.setName(object.getString("series_name"));
                        series.setPoster(object.getString("series_poster"));
                        fragment.results.add(series);
                    }
                }
            } else {
                fragment.reachedLastPage = true;
                // The adapter is skipped if it has not been set yet.
                if (fragment.resultsAdapter != null) fragment.resultsAdapter.hideLoading();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSON error, and redraws with whatever items were added before it.
        fragment.refreshResults();
    }
}
