package com.privelor.auroraplus;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter;

import com.google.gson.JsonObject;
import com.privelor.util.RvOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-column grid of every live channel matching the text in extra "Search", loaded page by page.
 */
public class SearchAllChannelActivity extends PagedGridActivity<Settings, ChannelAdapter> {

    public SearchAllChannelActivity() {
        super(R.layout.activity_search_all, R.string.title_search_channels, 2);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_search_channels");
        json.addProperty("search_text", getIntent().getStringExtra("Search"));
    }

    // Channel search neither sends the session token nor checks the reply for an invalid one.
    @Override
    boolean sendsToken() {
        return false;
    }

    @Override
    Settings parseItem(JSONObject objJson) throws JSONException {
        if (objJson.has("msg")) return null;
        Settings item = new Settings();
        item.setKey(objJson.getString("id"));
        item.setTitle(objJson.getString("channel_title"));
        item.setLabel(objJson.getString("channel_thumbnail"));
        return item;
    }

    @Override
    ChannelAdapter newAdapter() {
        ChannelAdapter adapter = new ChannelAdapter(this, items);
        // As TvItemClickListener: the channel id (getKey) goes as "Id".
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchAllChannelActivity.this, TVDetailsActivity.class);
                intent.putExtra("Id", items.get(position).getKey());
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
