/*
 * Handles one page of the series request sent by SeriesFragment.loadSeries. onStart and onSuccess
 * toggle the loading view only while the fragment's first load is pending. onSuccess parses the
 * LIVETV array and appends each parsed series to the fragment's list. It marks the end of paging
 * on an empty page, then refreshes the grid through updateList. On failure the progress bar is
 * hidden and the not-found layout shown.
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

class SeriesResponseHandler extends AsyncHttpResponseHandler {
    final SeriesFragment fragment;

    SeriesResponseHandler(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment.firstLoad) {
            fragment.setLoading(true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // firstLoad is still true for the first page here, because updateList, which clears it,
        // runs at the end of this method.
        if (fragment.firstLoad) {
            fragment.setLoading(false);
        }

        String jsonStr = new String(responseBody);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            try {
                // If the token is reported invalid the method returns before updateList, so the
                // grid is not refreshed. An exception from this check is only logged and parsing
                // goes on.
                if (AuthHelper.isTokenInvalid(fragment.requireContext(), jsonObject)) {
                    return;
                }
            } catch (Exception e) {
                Helper.log("erro no process token");
            }

            JSONArray results = jsonObject.getJSONArray("LIVETV");
            if (results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonResult = results.getJSONObject(i);
                    // An entry with a status key shows the not-found layout; the loop still goes
                    // on over any later entries.
                    if (jsonResult.has("status")) {
                        fragment.notFoundLayout.setVisibility(View.VISIBLE);
                    } else {
                        Series series = Series.fromJson(jsonResult);
                        // Entries that Series.fromJson turns into null are skipped.
                        if (series != null) {
                            fragment.series.add(series);
                        }
                    }
                }
            } else {
                // An empty page means no more pages: endReached is set, and hideLoading is called
                // if the adapter already exists.
                fragment.endReached = true;
                if (fragment.adapter != null) {
                    fragment.adapter.hideLoading();
                }
            }
        } catch (JSONException e) {
            // A JSON error still falls through to updateList, so any series appended before the
            // error are shown.
            e.printStackTrace();
        }

        fragment.updateList();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Unlike onStart, this runs whether or not the first load is pending.
        fragment.setLoading(false);
        fragment.notFoundLayout.setVisibility(View.VISIBLE);
    }
}
