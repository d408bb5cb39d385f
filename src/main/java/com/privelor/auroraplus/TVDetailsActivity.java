package com.privelor.auroraplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AuthHelper;
import app.browse.EmbeddedImageFragment;
import app.browse.StreamPlayerController;
import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter2;

import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.DownloadAndCastUitls;
import com.privelor.util.Events;
import com.privelor.util.FlagCallback;
import com.privelor.util.GlobalBus;
import com.privelor.util.Helper;
import com.privelor.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.Subscribe;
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
public class TVDetailsActivity extends AppCompatActivity {

    /**
     * Any type other than "movie" and "series" opens this screen from the favourite and recent lists.
     */
    private static final String TYPE_CHANNEL = "channel";

    public boolean flagEnabled;
    String channelId;
    /**
     * The loaded channel as FavouriteStore keeps it.
     */
    Address channel;
    FavouriteStore database;
    boolean fullScreen = false;

    ArrayList<Settings> related = new ArrayList<>();

    Toolbar toolbar;
    View playerSection;
    View detailsView;
    TextView titleText, infoText, descText;
    Button favouriteButton;
    RecyclerView relatedList;

    /**
     * Reads whether the channel is a favourite and hands it to TvDetailsFlagListener, which sets
     * flagEnabled; the favourite button then shows that state.
     */
    static class FlagTask implements Runnable {
        final TVDetailsActivity activity;

        FlagTask(TVDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FlagCallback listener = new TvDetailsFlagListener(this);
            listener.onFlag(activity.database.isFavourite(activity.channelId, TYPE_CHANNEL));
            activity.favouriteButton.setText(activity.flagEnabled ? R.string.favourite_added : R.string.favourite_add);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_details);
        // Paired with unregister in onDestroy.
        GlobalBus.getBus().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        channelId = getIntent().getStringExtra("Id");
        database = new FavouriteStore(this);

        playerSection = findViewById(R.id.playerSection);
        detailsView = findViewById(R.id.sv_details);
        titleText = findViewById(R.id.tv_details_title);
        infoText = findViewById(R.id.tv_details_info);
        descText = findViewById(R.id.tv_details_desc);
        favouriteButton = findViewById(R.id.btn_favourite);

        View relatedRow = findViewById(R.id.lyt_related);
        ((TextView) relatedRow.findViewById(R.id.tv_home_category_title)).setText(R.string.title_related_channels);
        relatedList = relatedRow.findViewById(R.id.rv_itens);
        ChannelAdapter2 relatedAdapter = new ChannelAdapter2(this, related);
        relatedAdapter.setClickListener(position -> {
            Intent intent = new Intent(this, TVDetailsActivity.class);
            intent.putExtra("Id", related.get(position).getKey());
            startActivity(intent);
        });
        relatedList.setAdapter(relatedAdapter);
        relatedRow.findViewById(R.id.mb_category_more).setOnClickListener(v -> {
            Intent intent = new Intent(this, RelatedAllChannelActivity.class);
            intent.putExtra("Id", channelId);
            startActivity(intent);
        });

        new FlagTask(this).run();

        if (NetworkUtils.isConnected(this)) {
            loadChannel();
            loadRelated();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    private JsonObject newRequest(String methodName) {
        JsonObject json = (JsonObject) new Gson().toJsonTree(new API());
        json.addProperty("method_name", methodName);
        json.addProperty("my_session_token", AuthHelper.getLoggedUser(this));
        return json;
    }

    private void loadChannel() {
        JsonObject json = newRequest("get_channel_details");
        json.addProperty("channel_id", channelId);
        RequestParams params = new RequestParams();
        params.put("data", API.toBase64(json.toString()));
        new AsyncHttpClient().post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (AuthHelper.isTokenInvalid(TVDetailsActivity.this, jsonObject)) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
                    // An unknown id answers an empty list.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(TVDetailsActivity.this, getString(R.string.stream_not_found), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showChannel(jsonArray.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(TVDetailsActivity.this, getString(R.string.stream_not_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void showChannel(JSONObject item) throws JSONException {
        channel = new Address();
        channel.setLabel(channelId);
        channel.setCity(TYPE_CHANNEL);
        channel.setStreet(item.getString("channel_title"));
        channel.setState(item.getString("channel_thumbnail"));
        channel.setApartment(item.getString("channel_thumbnail"));
        database.addRecent(channel);

        titleText.setText(channel.getStreet());
        infoText.setText(item.getString("category_name"));
        descText.setText(item.getString("channel_desc"));

        String streamUrl = item.getString("channel_url");
        Fragment player;
        if (DownloadAndCastUitls.VIDEO_TYPE_PARAM_EMBEDDED.equals(item.getString("channel_type"))) {
            player = EmbeddedImageFragment.newInstance(streamUrl, channel.getState(), true);
        } else {
            player = StreamPlayerController.newInstance(streamUrl);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.playerSection, player).commit();
        favouriteButton.setOnClickListener(v -> toggleFavourite());
    }

    private void loadRelated() {
        JsonObject json = newRequest("get_related_channels");
        json.addProperty("id", channelId);
        json.addProperty("page", 1);
        RequestParams params = new RequestParams();
        params.put("data", API.toBase64(json.toString()));
        new AsyncHttpClient().post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray jsonArray = new JSONObject(new String(responseBody)).getJSONArray("LIVETV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Settings setting = new Settings();
                        setting.setKey(item.getString("id"));
                        setting.setTitle(item.getString("channel_title"));
                        setting.setLabel(item.getString("channel_thumbnail"));
                        related.add(setting);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relatedList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Helper.log("related channels: " + statusCode);
            }
        });
    }

    /**
     * Set on the favourite button once the channel has loaded.
     */
    void toggleFavourite() {
        if (flagEnabled) {
            database.removeFavourite(channelId, TYPE_CHANNEL);
        } else {
            database.addFavourite(channel);
        }
        new FlagTask(this).run();
    }

    @Subscribe
    public void getFullScreen(Events.FullScreen event) {
        fullScreen = event.isFullScreen();
        ViewGroup.LayoutParams params = playerSection.getLayoutParams();
        if (fullScreen) {
            toolbar.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);
            params.height = getResources().getDimensionPixelSize(R.dimen.slider_height);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playerSection.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        if (fullScreen) {
            // Back leaves full screen first; this screen and the player both get the event.
            Events.FullScreen event = new Events.FullScreen();
            event.setFullScreen(false);
            GlobalBus.getBus().post(event);
        } else {
            super.onBackPressed();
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

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
