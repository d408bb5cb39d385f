/*
 * Configures the inherited paged grid for channels: the two-column constructor argument, how one
 * JSON object becomes a channel, the adapter with its tap handler, and how the loading footer is
 * hidden. The items list and adapter field it uses are inherited from PagedGridActivity rather
 * than declared here.
 */
package com.privelor.auroraplus;

import android.content.Intent;

import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter;

import com.privelor.util.RvOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-column live channel grid; a tap opens TVDetailsActivity.
 */
public abstract class ChannelGridActivity extends PagedGridActivity<Settings, ChannelAdapter> {

    ChannelGridActivity(int titleId) {
        super(titleId, 2);
    }

    @Override
    Settings parseItem(JSONObject object) throws JSONException {
        // An object that carries "msg" becomes null instead of a channel, so a server message
        // inside the list is never parsed as one.
        return object.has("msg") ? null : Settings.fromJson(object);
    }

    @Override
    ChannelAdapter newAdapter() {
        ChannelAdapter adapter = new ChannelAdapter(this, items);
        // As TvItemClickListener: the channel id (getId) goes as "Id".
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ChannelGridActivity.this, TVDetailsActivity.class);
                intent.putExtra("Id", items.get(position).getId());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    void hideFooter() {
        adapter.hideLoading();
    }
}
