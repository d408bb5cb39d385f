package com.privelor.auroraplus;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.model.Series;
import app.ui.adapter.PaginatedSeriesAdapter;

import com.google.gson.JsonObject;
import com.privelor.util.Helper;
import com.privelor.util.RvOnClickListener;

import org.json.JSONObject;

/**
 * Three-column grid of every series matching the text in extra "Search", loaded page by page.
 */
public class SearchAllSeriesActivity extends PagedGridActivity<Series, PaginatedSeriesAdapter> {

    public SearchAllSeriesActivity() {
        super(R.layout.activity_search_all, R.string.title_search_series, 3);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_search_series");
        json.addProperty("search_text", getIntent().getStringExtra("Search"));
    }

    @Override
    Series parseItem(JSONObject objJson) {
        return objJson.has("msg") ? null : Series.fromJson(objJson);
    }

    @Override
    PaginatedSeriesAdapter newAdapter() {
        PaginatedSeriesAdapter adapter = new PaginatedSeriesAdapter(this, items);
        // As SeriesClickListener: id, poster, cover and name go through Helper.getSerieIntent.
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Series series = items.get(position);
                Intent intent = Helper.getSerieIntent(new Intent(SearchAllSeriesActivity.this, SeriesDetailsActivity.class),
                        series.getId(), series.getPoster(), series.getCover(), series.getName());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    void hideFooter() {
        adapter.hideLoading();
    }

    @Override
    LoadMoreListener newLoadMoreListener(GridLayoutManager layoutManager) {
        return new LoadMoreListener(this, layoutManager);
    }

    static class LoadMoreListener extends PageListener<SearchAllSeriesActivity> {

        LoadMoreListener(SearchAllSeriesActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new SearchSeriesCountRunnable(this);
        }
    }
}
