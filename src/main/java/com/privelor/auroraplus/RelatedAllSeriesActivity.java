/*
 * Supplies the related-series screen's hooks to SeriesGridActivity: the request names
 * get_related_series and carries the series id from the "Id" extra, and its load-more listener
 * hands each next page to RelatedSeriesCountRunnable.
 */
package com.privelor.auroraplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

/**
 * Three-column grid of the series related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllSeriesActivity extends SeriesGridActivity {

    public RelatedAllSeriesActivity() {
        super(R.string.title_related_series);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_series");
        // The extra is read again on every request, so every page asks about the same series; a
        // missing extra adds a JSON null.
        json.addProperty("id", getIntent().getStringExtra("Id"));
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
            // A new runnable for each load-more, built over this listener.
            return new RelatedSeriesCountRunnable(this);
        }
    }
}
