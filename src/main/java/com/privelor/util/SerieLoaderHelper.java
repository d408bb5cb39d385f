/*
 * Drives one home row through a repeating cycle. getSeries posts a page request, the reply appends
 * the readable series to mListItem, and displayData creates the adapter on the first non-empty
 * page or refreshes it after later pages. As the list nears its end, the endless listener waits a
 * second, raises pageIndex and calls getSeries again. This repeats until an empty page sets
 * isOver. The callbacks share isFirst, isOver and pageIndex, so each reply sees the state the
 * previous one left.
 */
package com.privelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AuthHelper;
import app.browse.SeriesFragment;
import app.media.model.Credentials;
import app.media.model.Series;
import app.ui.adapter.PaginatedSeriesAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills one home row (title, horizontal list and "more" button) with the series of one category,
 * paged like SerieListViewHelper. The category comes as Credentials, with its id and
 * name. Loading starts at construction.
 */
public class SerieLoaderHelper {

    /**
     * Null until the first non-empty page arrives; later pages reuse it.
     */
    PaginatedSeriesAdapter adapter;
    /**
     * True until the first non-empty page creates the adapter.
     */
    boolean isFirst = true;
    /**
     * Set by the first empty page. After that no more pages are fetched.
     */
    boolean isOver = false;
    /**
     * Starts at 1 and rises by one just before each follow-up request; it is never lowered.
     */
    private int pageIndex = 1;
    private Context mContext;
    private Activity mActivity;
    private Credentials category;
    /**
     * Owned here and shared with the adapter, which reads the same list.
     */
    ArrayList<Series> mListItem;
    public RecyclerView recyclerView;
    /**
     * When set, a tap goes here instead of opening SeriesDetailsActivity.
     */
    private RvOnClickListener clickListener;

    public SerieLoaderHelper(Context context, Activity activity, View layout, Credentials credentials) {
        mContext = context;
        mActivity = activity;
        category = credentials;
        mListItem = new ArrayList<>();

        TextView title = layout.findViewById(R.id.tv_home_category_title);
        // The row title is the category name and does not change.
        title.setText(category.getName());

        // The button opens the whole category, as a tap in the category list does.
        layout.findViewById(R.id.mb_category_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mActivity to be a MainActivity; with any other activity the
                // click throws ClassCastException.
                MainActivity mainActivity = (MainActivity) mActivity;
                // Integer.parseInt needs a decimal category id; a non-numeric id throws
                // NumberFormatException here.
                mainActivity.showFragment(SeriesFragment.newInstance(Integer.parseInt(category.getId()), category.getName()), "Series - " + category.getName(), mainActivity.getSelectedMenu(), R.id.menu_go_tv_series);
            }
        });

        recyclerView = layout.findViewById(R.id.rv_itens);
        // Fixed size tells RecyclerView that content changes do not alter its own size; with
        // nested scrolling off, the parent handles vertical scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener's page argument is not used; pageIndex counts pages instead.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver) {
                    // Fetches the next page after one second on the current thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The increment happens inside the delayed task, so two triggers
                            // within the same second send two increasing page numbers, e.g. 2 and
                            // then 3.
                            pageIndex = pageIndex + 1;
                            getSeries();
                        }
                    }, 1000L);
                } else {
                    // Once isOver is set, further scrolling only hides the loading footer.
                    adapter.hideLoading();
                }
            }
        });

        // The first request goes out before any caller can reach setOnClickListener. clickListener
        // is read at tap time, so setting it after construction still takes effect.
        getSeries();
    }

    public void setOnClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The series loaded so far, in the order shown.
     */
    public ArrayList<Series> getmListItem() {
        // Returns the field itself, so the caller sees later appends.
        return mListItem;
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
            // The click listener is set again on every refresh. Each one reads clickListener and
            // mListItem at tap time, so all of them behave the same.
            adapter.setOnItemClickListener(new RvOnClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                        return;
                    }
                    // position indexes mListItem, the list the adapter shows.
                    Series series = mListItem.get(position);
                    Intent intent = Helper.getSerieIntent(new Intent(mActivity, SeriesDetailsActivity.class), series.getId(), series.getPoster(), series.getCover(), series.getName());
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    private void showProgress(boolean show) {
        // The list is hidden while the first page loads.
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when offline. The API object, method name, page, category and session token
     * are sent as JSON, Base64-encoded into the single "data" form field.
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
            // A non-numeric id throws here; the outer catch prints it and no request is sent.
            jsonObj.addProperty("category", Integer.parseInt(category.getId()));
            jsonObj.addProperty("my_session_token", AuthHelper.getLoggedUser(mContext));

            params.put("data", API.toBase64(jsonObj.toString()));
            // getSeries returns right after posting; the handler below runs when the reply
            // arrives.
            client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (isFirst)
                        showProgress(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The list is shown again before parsing, so an unreadable reply still leaves
                    // it visible.
                    if (isFirst) showProgress(false);
                    String result = new String(responseBody);
                    try {
                        JSONObject mainJson = new JSONObject(result);
                        try {
                            // An invalid token stops before displayData. An error thrown by the
                            // check is only logged, and parsing goes on.
                            if (AuthHelper.isTokenInvalid(mContext, mainJson)) return;
                        } catch (Exception e) {
                            Helper.log("erro no process token");
                        }
                        // A reply without a LIVETV array throws here; the catch prints the error
                        // and displayData still runs with the items already loaded.
                        JSONArray mJSONArraySeries = mainJson.getJSONArray("LIVETV");
                        // Only a zero-length array ends paging. A page whose entries are all
                        // skipped is still non-empty: three entries that all carry "status" add
                        // nothing, and isOver stays false.
                        if (mJSONArraySeries.length() > 0) {
                            for (int i = 0; i < mJSONArraySeries.length(); i++) {
                                JSONObject objSeries = mJSONArraySeries.getJSONObject(i);
                                // Entries with a "status" field are skipped, as are entries
                                // Series.fromJson cannot read.
                                if (!objSeries.has("status")) {
                                    Series item = Series.fromJson(objSeries);
                                    if (item != null) {
                                        mListItem.add(item);
                                    }
                                }
                            }
                        } else {
                            // An empty page marks the end and hides the adapter's loading footer.
                            isOver = true;
                            // adapter is null when the very first page is empty; then no adapter
                            // is ever created and the row stays empty.
                            if (adapter != null)
                                adapter.hideLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after every reply except one with an invalid token, and refreshes the
                    // adapter even when nothing was added.
                    displayData();
                }

                // isOver is left as it was, so the next scroll trigger asks for the following page
                // number.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Shows the list again.
                    showProgress(false);
                }
            });
        } catch (Exception e) {
            // Errors raised while building the request are printed, and no request is sent.
            e.printStackTrace();
        }
    }
}
