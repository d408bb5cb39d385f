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
 * Three-column grid of the series related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllSeriesActivity extends PagedGridActivity<Series, PaginatedSeriesAdapter> {

    public RelatedAllSeriesActivity() {
        super(R.layout.activity_related_all, R.string.title_related_series, 3);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_series");
        json.addProperty("id", getIntent().getStringExtra("Id"));
    }

    @Override
    Series parseItem(JSONObject object) {
        return Series.fromJson(object);
    }

    @Override
    PaginatedSeriesAdapter newAdapter() {
        PaginatedSeriesAdapter adapter = new PaginatedSeriesAdapter(this, items);
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Series item = items.get(position);
                Intent intent = Helper.getSerieIntent(new Intent(RelatedAllSeriesActivity.this, SeriesDetailsActivity.class),
                        item.getId(), item.getPoster(), item.getCover(), item.getName());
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

    static class LoadMoreListener extends PageListener<RelatedAllSeriesActivity> {

        LoadMoreListener(RelatedAllSeriesActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new RelatedSeriesCountRunnable(this);
        }
    }
}
