/*
 * Starts the channel request and the related-channels request together when online; the two
 * requests finish in either order and do not depend on each other. When the channel reply arrives,
 * showDetails builds the Address, records it as recent and fills the text views. It also puts the
 * matching player fragment into playerSection and enables the favourite button. DetailsActivity
 * supplies id, database, favouriteButton, newRequest, post and loadDetails, and calls the
 * overridden methods. getAddress and newFlagTask give it the loaded channel and the favourite
 * check.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.EmbeddedImageFragment;
import app.browse.StreamPlayerController;
import app.media.model.Address;
import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter2;

import com.privelor.util.DownloadAndCastUitls;
import com.privelor.util.Helper;
import com.privelor.util.NetworkUtils;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the live channel sent as "Id" and plays it: a server_url stream in StreamPlayerController,
 * an embedded_url page through EmbeddedImageFragment's play button. Also the related channels and
 * the favourite toggle, which works once the channel has loaded; it is then recorded as recently
 * viewed.
 */
public class TVDetailsActivity extends DetailsActivity {

    /**
     * Any type other than "movie" and "series" opens this screen from the favourite and recent lists.
     */
    private static final String TYPE_CHANNEL = "channel";

    /**
     * The loaded channel as FavouriteStore keeps it.
     */
    Address channel;

    /**
     * Filled by loadRelated. ChannelAdapter2 shows this same list, so appending and then notifying
     * is enough.
     */
    ArrayList<Settings> related = new ArrayList<>();

    TextView titleText, infoText, descText;
    RecyclerView relatedList;

    /**
     * Reads whether the channel is a favourite and hands it to TvDetailsFlagListener, which sets
     * flagEnabled.
     */
    static class FlagTask implements Runnable {
        /**
         * Held so run() can read id and database from the activity.
         */
        final TVDetailsActivity activity;

        FlagTask(TVDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            new TvDetailsFlagListener(this).onFlag(activity.database.isFavourite(activity.id, TYPE_CHANNEL));
        }
    }

    public TVDetailsActivity() {
        // Fixes this screen's layout, type and favourite-added text for DetailsActivity.
        super(R.layout.activity_tv_details, R.id.sv_details, TYPE_CHANNEL, R.string.favourite_added);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = findViewById(R.id.tv_details_title);
        infoText = findViewById(R.id.tv_details_info);
        descText = findViewById(R.id.tv_details_desc);

        View relatedRow = initRelatedRow(R.id.lyt_related, R.string.title_related_channels, RelatedAllChannelActivity.class);
        // The list is looked up inside the row view that initRelatedRow returns.
        relatedList = relatedRow.findViewById(R.id.rv_itens);
        ChannelAdapter2 relatedAdapter = new ChannelAdapter2(this, related);
        // A related tap opens a new TVDetailsActivity on top of this one, passing the related
        // channel's id as "Id".
        relatedAdapter.setClickListener(position -> {
            Intent intent = new Intent(this, TVDetailsActivity.class);
            intent.putExtra("Id", related.get(position).getId());
            startActivity(intent);
        });
        relatedList.setAdapter(relatedAdapter);

        // Offline, neither request runs and channel stays null.
        if (NetworkUtils.isConnected(this)) {
            loadChannel();
            loadRelated();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadChannel() {
        JsonObject json = newRequest("get_channel_details");
        // The channel is requested with the key channel_id; the related request sends the same id
        // under "id".
        json.addProperty("channel_id", id);
        loadDetails(json);
    }

    @Override
    void showNotFound(boolean failed) {
        // Both values of failed show the same toast.
        Toast.makeText(this, getString(R.string.stream_not_found), Toast.LENGTH_SHORT).show();
    }

    @Override
    final void showDetails(JSONObject item) throws JSONException {
        channel = new Address();
        // The thumbnail serves as both thumb and cover of the stored record.
        channel.setId(id);
        channel.setType(TYPE_CHANNEL);
        channel.setName(item.getString("channel_title"));
        channel.setThumb(item.getString("channel_thumbnail"));
        channel.setCover(item.getString("channel_thumbnail"));
        // The channel is recorded as recent before any view is set. If a later getString throws on
        // a missing key, the channel stays recorded but the screen is only partly filled.
        database.addRecent(channel);

        titleText.setText(channel.getName());
        infoText.setText(item.getString("category_name"));
        descText.setText(item.getString("channel_desc"));

        String streamUrl = item.getString("channel_url");
        Fragment player;
        // Only the embedded type gets EmbeddedImageFragment; every other channel_type value is
        // played as a stream URL.
        if (DownloadAndCastUitls.VIDEO_TYPE_PARAM_EMBEDDED.equals(item.getString("channel_type"))) {
            player = EmbeddedImageFragment.newInstance(streamUrl, channel.getThumb(), true);
        } else {
            player = StreamPlayerController.newInstance(streamUrl);
        }
        // commitAllowingStateLoss lets a late reply swap the player in even after the activity's
        // state was saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.playerSection, player).commitAllowingStateLoss();
        // From here on getAddress returns a non-null channel for the toggle to use.
        favouriteButton.setOnClickListener(v -> toggleFavourite());
    }

    private void loadRelated() {
        JsonObject json = newRequest("get_related_channels");
        json.addProperty("id", id);
        // Only page 1 is requested; the related row is not paged.
        json.addProperty("page", 1);
        post(json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray jsonArray = new JSONObject(new String(responseBody)).getJSONArray("LIVETV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries are appended to whatever related already holds. A bad entry
                        // stops the loop, and the entries added before it stay.
                        related.add(Settings.fromJson(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Notified even after a parse error, so entries read before the error still show.
                relatedList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged, and the related row stays empty.
                Helper.log("related channels: " + statusCode);
            }
        });
    }

    @Override
    Address getAddress() {
        return channel;
    }

    @Override
    Runnable newFlagTask() {
        // A new task on each call, bound to this activity.
        return new FlagTask(this);
    }
}
