/*
 * Fills a horizontal RecyclerView with series fetched page by page from the app's API. getSeries
 * posts a request for pageIndex and appends each returned series to mListItem. displayData then
 * creates the adapter on the first non-empty page and refreshes it afterwards. The endless scroll
 * listener asks for the next page after a one-second delay until an empty page sets isOver, and
 * isFirst decides whether loading hides the list and whether a new adapter is built.
 */
package com.privelor.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PaginatedSeriesAdapter;
import app.auth.AuthHelper;
import app.media.model.Series;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.auroraplus.SeriesDetailsActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerieListViewHelper {

    PaginatedSeriesAdapter adapter;
    /**
     * True until the first non-empty page is shown; while true, loads hide the list and
     * displayData builds the adapter instead of refreshing it.
     */
    boolean isFirst = true;
    /**
     * Set once the server returns an empty page; after that, reaching the end only hides the
     * adapter's loading row.
     */
    boolean isOver = false;
    /**
     * Page sent with the next request; starts at 1 and grows by one per load-more.
     */
    private int pageIndex = 1;
    private Context mContext;
    /**
     * Shared with the adapter, so pages are appended here and shown by notifyDataSetChanged.
     */
    ArrayList<Series> mListItem;
    public RecyclerView recyclerView;

    /**
     * Sets up the list and its scroll listener but loads nothing, so the owner must call getSeries
     * for the first page.
     */
    public SerieListViewHelper(Context context, RecyclerView rv) {
        mContext = context;
        mListItem = new ArrayList<>();
        recyclerView = rv;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Waits one second, then moves to the next page and requests it; pageIndex changes
                // only when the delayed request fires.
                if (!isOver) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex = pageIndex + 1;
                            getSeries();
                        }
                    }, 1000L);
                } else {
                    adapter.hideLoading();
                }
            }
        });

    }

    /**
     * An empty list does nothing. The adapter shares mListItem, so later appends appear after
     * notifyDataSetChanged().
     */
    private void displayData() {
        if (mListItem.size() != 0) {
            if (isFirst) {
                isFirst = false;
                adapter = new PaginatedSeriesAdapter(mContext, mListItem);
                recyclerView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
            // The click listener is set again on each refresh; it reads the series id from
            // mListItem at the clicked position and opens SeriesDetailsActivity with it under
            // "Id".
            adapter.setOnItemClickListener(new RvOnClickListener() {
                @Override
                public void onItemClick(int position) {
                    String id = mListItem.get(position).getId();
                    Intent intent = new Intent(mContext, SeriesDetailsActivity.class);
                    intent.putExtra("Id", id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Hides the list while a load runs and shows it otherwise.
     */
    private void showProgress(boolean show) {
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing without a network connection. Otherwise it serializes API to JSON, adds the
     * method name, page and session token, and posts the result base64-encoded as the "data"
     * parameter to Constant.API_URL.
     */
    public void getSeries() {
        if (!NetworkUtils.isConnected(mContext)) return;
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            API api = new API();
            JsonObject jsonObj = (JsonObject) new Gson().toJsonTree(api);
            jsonObj.addProperty("method_name", "get_series");
            jsonObj.addProperty("page", pageIndex);
            jsonObj.addProperty("my_session_token", AuthHelper.getLoggedUser(mContext));

            params.put("data", API.toBase64(jsonObj.toString()));
            client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {


                @Override
                public void onStart() {
                    super.onStart();
                    if (isFirst)
                        showProgress(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isFirst) showProgress(false);
                    String result = new String(responseBody);
                    try {
                        JSONObject mainJson = new JSONObject(result);
                        try {
                            // An invalid token stops processing before anything is added or
                            // displayed; an exception from the check is only logged and parsing
                            // continues.
                            if (AuthHelper.isTokenInvalid(mContext, mainJson)) return;
                        } catch (Exception e) {
                            Helper.log("erro no process token");
                        }
                        JSONArray mJSONArraySeries = mainJson.getJSONArray("LIVETV");
                        if (mJSONArraySeries.length() > 0) {
                            for (int i = 0; i < mJSONArraySeries.length(); i++) {
                                JSONObject objSeries = mJSONArraySeries.getJSONObject(i);
                                // Entries that carry a "status" key are skipped rather than added
                                // as series.
                                if (!objSeries.has("status")) {
                                    Series item = new Series();
                                    item.setId(objSeries.getString("id"));
                                    item.setName(objSeries.getString("series_name"));
                                    item.setPoster(objSeries.getString("series_poster"));
                                    mListItem.add(item);

                                }
                            }
                        } else {
                            // An empty page marks the list complete.
                            isOver = true;
                            if (adapter != null)
                                adapter.hideLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a JSON error, showing whatever was appended before it; with
                    // an empty list it does nothing.
                    displayData();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the list is shown again; pageIndex stays at the page that failed.
                    showProgress(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
