/*
 * Supplies the related-channels screen's hooks to ChannelGridActivity: the request names
 * get_related_channels and carries the channel id from the "Id" extra, and its load-more listener
 * hands each next page to RelatedChannelCountRunnable.
 */
package com.privelor.auroraplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

/**
 * Two-column grid of the live channels related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllChannelActivity extends ChannelGridActivity {

    public RelatedAllChannelActivity() {
        super(R.string.title_related_channels);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_channels");
        // The extra is read again on every request, so every page asks about the same channel; a
        // missing extra adds a JSON null.
        json.addProperty("id", getIntent().getStringExtra("Id"));
    }

    @Override
    LoadMoreListener newLoadMoreListener(GridLayoutManager layoutManager) {
        return new LoadMoreListener(this, layoutManager);
    }

    static class LoadMoreListener extends PageListener<RelatedAllChannelActivity> {

        LoadMoreListener(RelatedAllChannelActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            // A new runnable for each load-more, built over this listener.
            return new RelatedChannelCountRunnable(this);
        }
    }
}
