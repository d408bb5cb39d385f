package com.privelor.auroraplus;

import android.content.Intent;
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

import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.EndlessRecyclerViewScrollListener;
import com.privelor.util.NetworkUtils;
import com.privelor.util.RvOnClickListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Two-column grid of every live channel matching the text in extra "Search", loaded page by page.
 */
public class SearchAllChannelActivity extends AppCompatActivity {

    String searchText;
    RecyclerView recyclerView;
    ChannelAdapter adapter;
    ArrayList<Settings> items;
    ProgressBar progressBar;
    LinearLayout notFoundLayout;
    boolean firstLoad = true;
    /**
     * Set by the first empty page; after that LoadMoreListener only hides the footer.
     */
    boolean reachedLastPage = false;
    /**
     * Page sent with the next request, starting at 1. SearchChannelCountRunnable advances it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_search_channels));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchText = getIntent().getStringExtra("Search");
        items = new ArrayList<>();
        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The loading footer (view type 0) spans the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != 0 ? 1 : 2;
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener(this, layoutManager));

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

    void showLoading(boolean loading) {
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
        if (items.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        notFoundLayout.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            adapter = new ChannelAdapter(this, items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // As TvItemClickListener: the channel id (getKey) goes as "Id".
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchAllChannelActivity.this, TVDetailsActivity.class);
                intent.putExtra("Id", items.get(position).getKey());
                startActivity(intent);
            }
        });
    }

    void loadData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject json = (JsonObject) new Gson().toJsonTree(new API());
        json.addProperty("method_name", "get_search_channels");
        json.addProperty("search_text", searchText);
        json.addProperty("page", page);
        params.put("data", API.toBase64(json.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Later pages rely on the adapter's footer.
                if (firstLoad) showLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (firstLoad) showLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
                    // An empty page marks the end of paging.
                    if (jsonArray.length() <= 0) {
                        reachedLastPage = true;
                        if (adapter != null) adapter.hideLoading();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            if (objJson.has("status")) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                            } else if (!objJson.has("msg")) {
                                Settings item = new Settings();
                                item.setKey(objJson.getString("id"));
                                item.setTitle(objJson.getString("channel_title"));
                                item.setLabel(objJson.getString("channel_thumbnail"));
                                items.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the next page one second after the end of the grid comes into view; after the last
     * page it only hides the footer.
     */
    static class LoadMoreListener extends EndlessRecyclerViewScrollListener {
        final SearchAllChannelActivity activity;

        LoadMoreListener(SearchAllChannelActivity activity, LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.activity = activity;
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (!activity.reachedLastPage) {
                new Handler().postDelayed(new SearchChannelCountRunnable(this), 1000);
            } else {
                activity.adapter.hideLoading();
            }
        }
    }
}
