/*
 * Shared base for the paged grid screens. onCreate builds the grid, adds a span lookup and the
 * subclass's load-more listener, then calls loadData if the device is online. loadData sends one
 * request made of the API object plus the subclass's fields, the page number and the session
 * token. Each answer's LIVETV entries are parsed by parseItem and appended to items, and
 * updateList then creates or refreshes the adapter. The first request shows a full-screen spinner,
 * later ones rely on the adapter's footer, and an empty page sets endReached so that scrolling
 * stops asking for more.
 */
package com.privelor.auroraplus;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AuthHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.EndlessRecyclerViewScrollListener;
import com.privelor.util.Helper;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Grid of items of type T shown by an adapter of type A, loaded page by page from the "LIVETV"
 * array of one API method. The Related and Search "all" screens differ only in the hooks.
 */
public abstract class PagedGridActivity<T, A extends RecyclerView.Adapter<?>> extends AppCompatActivity {

    private final int titleId;
    private final int spanCount;
    RecyclerView recyclerView;
    A adapter;
    /**
     * The adapter from newAdapter shows this same list, so later pages only append to it and
     * notify.
     */
    ArrayList<T> items;
    ProgressBar progressBar;
    LinearLayout notFoundLayout;
    /**
     * Stays true until the first non-empty page creates the adapter; while true, each request
     * drives the full-screen spinner instead of the footer.
     */
    boolean firstLoad = true;
    /**
     * Set by the first empty page; after that LoadMoreListener only hides the footer.
     */
    boolean endReached = false;
    /**
     * Page sent with the next request, starting at 1. The screen's LoadMoreListener runnable
     * advances it.
     */
    int page = 1;

    PagedGridActivity(int titleId, int spanCount) {
        this.titleId = titleId;
        this.spanCount = spanCount;
    }

    /**
     * Adds "method_name" and the screen's own request fields.
     */
    abstract void putRequestFields(JsonObject json);

    /**
     * Returns null for an entry that is skipped.
     */
    abstract T parseItem(JSONObject object) throws JSONException;

    /**
     * Creates the adapter over items, with its click listener set.
     */
    abstract A newAdapter();

    /**
     * loadData calls this only when an adapter already exists.
     */
    abstract void hideFooter();

    /**
     * Built once in onCreate over the grid's own layout manager, so scrolling near the last row
     * asks for the next page.
     */
    abstract RecyclerView.OnScrollListener newLoadMoreListener(GridLayoutManager layoutManager);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_grid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(titleId));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        items = new ArrayList<>();
        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // The loading footer (view type 0) spans the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3 a cell of any other view type takes 1 of the 3 spans, so three
                // share a row, while the footer takes all 3. adapter is null until the first page,
                // but a grid with no adapter has no positions to ask about.
                return adapter.getItemViewType(position) != 0 ? 1 : spanCount;
            }
        });
        recyclerView.addOnScrollListener(newLoadMoreListener(layoutManager));

        // Offline, nothing is requested and no retry is scheduled, so the grid stays empty.
        if (NetworkUtils.isConnected(this)) {
            loadData();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Showing the spinner also hides not-found; hiding it leaves that layout for updateList or
     * onFailure to set.
     */
    void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first non-empty page creates the adapter; later pages refresh it over the same list.
     */
    void updateList() {
        // After an empty later page, items still holds the earlier pages, so not-found shows only
        // when nothing was ever loaded.
        if (items.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        notFoundLayout.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            adapter = newAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    void loadData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request starts as the API object's fields serialized by Gson; the screen's fields,
        // the page and the token are added on top, and the whole JSON goes as one "data" form
        // field through API.toBase64.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new API());
        putRequestFields(json);
        json.addProperty("page", page);
        json.addProperty("my_session_token", AuthHelper.getLoggedUser(this));
        params.put("data", API.toBase64(json.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Later pages rely on the adapter's footer.
                if (firstLoad) setLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Mirrors onStart: only the first request hid the grid, so only it shows the grid
                // again.
                if (firstLoad) setLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    try {
                        // When the token is reported invalid, the page is dropped and updateList
                        // is not called; if the check itself throws, the page is processed anyway.
                        if (AuthHelper.isTokenInvalid(PagedGridActivity.this, jsonObject)) return;
                    } catch (Exception e) {
                        Helper.log("erro no process token");
                    }
                    JSONArray results = jsonObject.getJSONArray("LIVETV");
                    // An empty page marks the end of paging.
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject object = results.getJSONObject(i);
                            // An entry with "status" is not an item; it only shows not-found,
                            // which updateList hides again if items is non-empty.
                            if (object.has("status")) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                            } else {
                                T item = parseItem(object);
                                if (item != null) items.add(item);
                            }
                        }
                    } else {
                        endReached = true;
                        if (adapter != null) hideFooter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hides the spinner even for a later page, which never showed it; the grid stays
                // visible with the items already loaded.
                setLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts nextPage() one second after the end of the grid comes into view; after the last page
     * it only hides the footer. The activity field is typed as the screen for its runnable.
     */
    abstract static class PageListener<G extends PagedGridActivity<?, ?>> extends EndlessRecyclerViewScrollListener {
        final G activity;

        PageListener(G activity, LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.activity = activity;
        }

        abstract Runnable nextPage();

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (!activity.endReached) {
                // Scroll callbacks run on the main thread, so this Handler is bound to it and the
                // runnable runs there one second later.
                new Handler().postDelayed(nextPage(), 1000);
            } else {
                activity.hideFooter();
            }
        }
    }
}
