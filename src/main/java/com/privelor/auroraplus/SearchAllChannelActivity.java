/*
 * Supplies a channel grid screen with its title, a request naming method "get_search_channels"
 * with the intent's search text, and a paging listener that hands out a new
 * SearchChannelCountRunnable for each next page.
 */
package com.privelor.auroraplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

/**
 * Two-column grid of every live channel matching the text in extra "Search", loaded page by page.
 */
public class SearchAllChannelActivity extends ChannelGridActivity {

    public SearchAllChannelActivity() {
        super(R.string.title_search_channels);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_search_channels");
        // Without a "Search" extra, getStringExtra returns null and Gson writes search_text as
        // JSON null.
        json.addProperty("search_text", getIntent().getStringExtra("Search"));
    }

    @Override
    LoadMoreListener newLoadMoreListener(GridLayoutManager layoutManager) {
        // A GridLayoutManager fits the listener's LinearLayoutManager parameter because it is a
        // subclass of it.
        return new LoadMoreListener(this, layoutManager);
    }

    static class LoadMoreListener extends PageListener<SearchAllChannelActivity> {

        LoadMoreListener(SearchAllChannelActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new SearchChannelCountRunnable(this);
        }
    }
}
