/*
 * Base screen for one item's details. Subclasses pass the layout, the details view, the favourite
 * type and the button text, then supply the flag task, the favourite record, and how details or a
 * not-found case are shown. onCreate must run first, because it reads the id, opens FavouriteStore
 * and finds the views that checkFavourite, loadDetails and the full-screen handler use. Requests
 * are built by newRequest and sent by post, and the answer reaches showDetails or showNotFound
 * through loadDetails' handler. Full screen changes only through Events.FullScreen on GlobalBus,
 * which keeps this screen and the player in step.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.auth.AuthHelper;
import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.FilterOption;
import app.media.model.Playlist;

import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.Events;
import com.privelor.util.GlobalBus;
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

/**
 * Screen of the item sent as "Id": a toolbar with a back arrow, a player section that fills the
 * screen in landscape while Events.FullScreen says so, a favourite button kept in FavouriteStore,
 * and the item's details from the first entry of an API answer's "LIVETV" array. Shared by the
 * series, movie and channel screens.
 */
public abstract class DetailsActivity extends AppCompatActivity {

    private final int layoutId;
    private final int detailsViewId;
    /**
     * FavouriteStore's type for the screen's items.
     */
    private final String type;
    /**
     * The favourite button's text while the item is a favourite.
     */
    private final int favouriteText;

    /**
     * Written by the subclass's flag task and read by toggleFavourite and the button text; it is
     * refreshed each time checkFavourite runs.
     */
    public boolean flagEnabled;
    String id;
    FavouriteStore database;
    /**
     * Mirrors the last Events.FullScreen received; onBackPressed uses it to choose between leaving
     * full screen and leaving the screen.
     */
    boolean fullScreen = false;

    Toolbar toolbar;
    View playerSection;
    View detailsView;
    Button favouriteButton;

    DetailsActivity(int layoutId, int detailsViewId, String type, int favouriteText) {
        this.layoutId = layoutId;
        this.detailsViewId = detailsViewId;
        this.type = type;
        this.favouriteText = favouriteText;
    }

    /**
     * The screen's FlagTask, which stores in flagEnabled whether the item is a favourite.
     */
    abstract Runnable newFlagTask();

    /**
     * The item as FavouriteStore keeps it.
     */
    abstract Address getAddress();

    abstract void showDetails(JSONObject item) throws JSONException;

    /**
     * Called when an unknown id answers an empty list, or with failed set when the request fails.
     */
    abstract void showNotFound(boolean failed);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Paired with unregister in onDestroy.
        GlobalBus.getBus().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        // The id is null when the starter sent no "Id" extra, and it is used as is in requests and
        // favourite lookups.
        id = getIntent().getStringExtra("Id");
        database = new FavouriteStore(this);
        playerSection = findViewById(R.id.playerSection);
        detailsView = findViewById(detailsViewId);
        favouriteButton = findViewById(R.id.btn_favourite);
        // This runs before any subclass view is found, so the flag task may rely only on database
        // and id, both set above.
        checkFavourite();
    }

    /**
     * Titles the row of related items; its "more" button opens allActivity for this item.
     */
    View initRelatedRow(int rowId, int titleId, Class<?> allActivity) {
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.tv_home_category_title)).setText(titleId);
        row.findViewById(R.id.mb_category_more).setOnClickListener(v -> {
            Intent intent = new Intent(this, allActivity);
            intent.putExtra("Id", id);
            startActivity(intent);
        });
        return row;
    }

    JsonObject newRequest(String methodName) {
        // Starts from the API object's fields as Gson serializes them, then adds the method name
        // and the session token from AuthHelper.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new API());
        json.addProperty("method_name", methodName);
        json.addProperty("my_session_token", AuthHelper.getLoggedUser(this));
        return json;
    }

    void post(JsonObject json, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The whole JSON request goes as a single form field named data, holding the text produced
        // by API.toBase64.
        params.put("data", API.toBase64(json.toString()));
        new AsyncHttpClient().post(Constant.API_URL, params, handler);
    }

    void loadDetails(JsonObject json) {
        post(json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The screen may have been closed before the answer came.
                if (isDestroyed()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // When AuthHelper reports the token as invalid, nothing is shown and neither
                    // showDetails nor showNotFound is called.
                    if (AuthHelper.isTokenInvalid(DetailsActivity.this, jsonObject)) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
                    // An empty LIVETV array means the id matched nothing; otherwise only the first
                    // entry is used and any others are ignored.
                    if (jsonArray.length() == 0) {
                        showNotFound(false);
                        return;
                    }
                    showDetails(jsonArray.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Passing true lets the subclass tell a failed request from an empty answer.
                showNotFound(true);
            }
        });
    }

    /**
     * Offers the player's subtitle choice only when the server sent subtitles. Without them the
     * list still holds "no subtitle" (id "0"), which PlayerFragment's settings read when another
     * quality is picked, so that quality plays alone.
     */
    static void setSubtitleChoice(Playlist playlist) {
        // For example, two subtitles from the server give shown true and a list of two; none give
        // shown false and a list holding only the id "0" entry with an empty url.
        playlist.setSubtitlesShown(!playlist.getSubtitles().isEmpty());
        if (!playlist.isSubtitlesShown()) {
            FilterOption none = new FilterOption();
            none.setId("0");
            none.setUrl("");
            playlist.getSubtitles().add(none);
        }
    }

    void toggleFavourite() {
        // Removal needs only the id and type, while adding needs the whole record from getAddress;
        // checkFavourite then reruns the flag task so flagEnabled and the button text follow the
        // store.
        if (flagEnabled) {
            database.removeFavourite(id, type);
        } else {
            database.addFavourite(getAddress());
        }
        checkFavourite();
    }

    void checkFavourite() {
        newFlagTask().run();
        // favouriteText is the subclass's string resource, used only while flagEnabled is true.
        favouriteButton.setText(flagEnabled ? favouriteText : R.string.favourite_add);
    }

    @Subscribe
    public void getFullScreen(Events.FullScreen event) {
        fullScreen = event.isFullScreen();
        ViewGroup.LayoutParams params = playerSection.getLayoutParams();
        // Entering full screen hides everything but the player, stretches its section to the
        // parent's height and forces landscape; leaving restores both views, the slider_height
        // dimension and portrait.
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

    /**
     * Posts the event that leaves full screen; this screen and the player both get it.
     */
    void exitFullScreen() {
        Events.FullScreen event = new Events.FullScreen();
        event.setFullScreen(false);
        // No view changes here; the undo happens in getFullScreen when the event comes back
        // through the bus.
        GlobalBus.getBus().post(event);
    }

    @Override
    public void onBackPressed() {
        if (fullScreen) {
            // Back leaves full screen first.
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow goes through onBackPressed, so it also leaves full screen
            // before it closes the screen.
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
