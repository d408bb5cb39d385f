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

import app.auth.AuthHelper;
import app.media.model.Detail;
import app.ui.adapter.MovieAdapter2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.EndlessRecyclerViewScrollListener;
import com.privelor.util.Helper;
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
 * Three-column grid of the movies related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllMovieActivity extends AppCompatActivity {

    String id;
    RecyclerView recyclerView;
    MovieAdapter2 adapter;
    ArrayList<Detail> movies;
    ProgressBar progressBar;
    LinearLayout notFoundLayout;
    boolean firstLoad = true;
    /**
     * Set by the first empty page; after that LoadMoreListener only hides the footer.
     */
    boolean endReached = false;
    /**
     * Page sent with the next request, starting at 1. RelatedMovieCountRunnable advances it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_all);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_related_movies));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        id = getIntent().getStringExtra("Id");
        movies = new ArrayList<>();
        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The loading footer (view type 0) spans the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != 0 ? 1 : 3;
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
        if (movies.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        notFoundLayout.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            adapter = new MovieAdapter2(this, movies);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RelatedAllMovieActivity.this, MovieDetailsActivity.class);
                intent.putExtra("Id", movies.get(position).getId());
                startActivity(intent);
            }
        });
    }

    void loadData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject json = (JsonObject) new Gson().toJsonTree(new API());
        json.addProperty("method_name", "get_related_movies");
        json.addProperty("id", id);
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
                if (firstLoad) setLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    try {
                        if (AuthHelper.isTokenInvalid(RelatedAllMovieActivity.this, jsonObject)) return;
                    } catch (Exception e) {
                        Helper.log("erro no process token");
                    }
                    JSONArray results = jsonObject.getJSONArray("LIVETV");
                    // An empty page marks the end of paging.
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject object = results.getJSONObject(i);
                            if (object.has("status")) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                            } else if (!object.has("msg")) {
                                Detail item = new Detail();
                                item.setId(object.getString("id"));
                                item.setMovieTitle(object.getString("movie_title"));
                                item.setMoviePoster(object.getString("movie_poster"));
                                item.setLanguageName(object.getString("language_name"));
                                item.setLanguageBackground(object.getString("language_background"));
                                movies.add(item);
                            }
                        }
                    } else {
                        endReached = true;
                        if (adapter != null) adapter.hideLoadingItem();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                setLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the next page one second after the end of the grid comes into view; after the last
     * page it only hides the footer.
     */
    static class LoadMoreListener extends EndlessRecyclerViewScrollListener {
        final RelatedAllMovieActivity activity;

        LoadMoreListener(RelatedAllMovieActivity activity, LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.activity = activity;
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (!activity.endReached) {
                new Handler().postDelayed(new RelatedMovieCountRunnable(this), 1000);
            } else {
                activity.adapter.hideLoadingItem();
            }
        }
    }
}
