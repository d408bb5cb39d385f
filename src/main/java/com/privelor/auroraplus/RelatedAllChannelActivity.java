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
 * Two-column grid of the live channels related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllChannelActivity extends PagedGridActivity<Settings, ChannelAdapter> {

    public RelatedAllChannelActivity() {
        super(R.layout.activity_related_all, R.string.title_related_channels, 2);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_channels");
        json.addProperty("id", getIntent().getStringExtra("Id"));
    }

    @Override
    Settings parseItem(JSONObject object) throws JSONException {
        if (object.has("msg")) return null;
        Settings item = new Settings();
        item.setKey(object.getString("id"));
        item.setTitle(object.getString("channel_title"));
        item.setLabel(object.getString("channel_thumbnail"));
        return item;
    }

    @Override
    ChannelAdapter newAdapter() {
        ChannelAdapter adapter = new ChannelAdapter(this, items);
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RelatedAllChannelActivity.this, TVDetailsActivity.class);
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

    static class LoadMoreListener extends PageListener<RelatedAllChannelActivity> {

        LoadMoreListener(RelatedAllChannelActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new RelatedChannelCountRunnable(this);
        }
    }
}
