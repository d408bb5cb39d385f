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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AuthHelper;
import app.browse.EmbeddedImageFragment;
import app.browse.PlayerFragment;
import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.Contact;
import app.media.model.Detail;
import app.media.model.FilterOption;
import app.media.model.Playlist;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.MovieAdapter;

import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.DownloadAndCastUitls;
import com.privelor.util.Events;
import com.privelor.util.FlagCallback;
import com.privelor.util.GlobalBus;
import com.privelor.util.Helper;
import com.privelor.util.NetworkUtils;
import com.privelor.util.PopUpAds;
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
 * Shows the movie sent as "Id": a server_url movie plays in PlayerFragment after the watch button,
 * an embedded_url one through EmbeddedImageFragment's play button. Also its comments, the related
 * movies, the favourite toggle and casting, whose buttons work once the movie has loaded; it is
 * then recorded as recently viewed.
 */
public class MovieDetailsActivity extends AppCompatActivity {

    private static final String TYPE_MOVIE = "movie";

    public boolean flagEnabled;
    String movieId;
    /**
     * The loaded movie as FavouriteStore keeps it.
     */
    Address movie;
    String movieType;
    String movieUrl;
    Playlist playlist;
    FavouriteStore database;
    boolean fullScreen = false;

    ArrayList<Contact> comments = new ArrayList<>();
    ArrayList<Detail> related = new ArrayList<>();

    Toolbar toolbar;
    View playerSection;
    View detailsView;
    TextView titleText, infoText, descText;
    Button watchButton, favouriteButton, castButton;
    View commentsLayout;
    RecyclerView commentsList, relatedList;

    /**
     * Reads whether the movie is a favourite and hands it to MovieDetailsFlagListener, which sets
     * flagEnabled; the favourite button then shows that state.
     */
    static class FlagTask implements Runnable {
        final MovieDetailsActivity activity;

        FlagTask(MovieDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FlagCallback listener = new MovieDetailsFlagListener(this);
            listener.onFlag(activity.database.isFavourite(activity.movieId, TYPE_MOVIE));
            activity.favouriteButton.setText(activity.flagEnabled ? R.string.favourite_added : R.string.favourite_add);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // Paired with unregister in onDestroy.
        GlobalBus.getBus().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        movieId = getIntent().getStringExtra("Id");
        database = new FavouriteStore(this);

        playerSection = findViewById(R.id.playerSection);
        detailsView = findViewById(R.id.sv_details);
        titleText = findViewById(R.id.tv_details_title);
        infoText = findViewById(R.id.tv_details_info);
        descText = findViewById(R.id.tv_details_desc);
        watchButton = findViewById(R.id.btn_watch);
        favouriteButton = findViewById(R.id.btn_favourite);
        castButton = findViewById(R.id.btn_cast);
        commentsLayout = findViewById(R.id.lyt_comments);

        commentsList = findViewById(R.id.rv_comments);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
        commentsList.setAdapter(new CommentAdapter(this, comments));

        View relatedRow = findViewById(R.id.lyt_related);
        ((TextView) relatedRow.findViewById(R.id.tv_home_category_title)).setText(R.string.title_related_movies);
        relatedList = relatedRow.findViewById(R.id.rv_itens);
        MovieAdapter relatedAdapter = new MovieAdapter(this, related);
        relatedAdapter.setClickListener(position -> {
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            intent.putExtra("Id", related.get(position).getId());
            startActivity(intent);
        });
        relatedList.setAdapter(relatedAdapter);
        relatedRow.findViewById(R.id.mb_category_more).setOnClickListener(v -> {
            Intent intent = new Intent(this, RelatedAllMovieActivity.class);
            intent.putExtra("Id", movieId);
            startActivity(intent);
        });

        new FlagTask(this).run();

        if (NetworkUtils.isConnected(this)) {
            loadMovie();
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

    private void loadMovie() {
        JsonObject json = newRequest("get_movie_details");
        json.addProperty("movie_id", movieId);
        RequestParams params = new RequestParams();
        params.put("data", API.toBase64(json.toString()));
        new AsyncHttpClient().post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (AuthHelper.isTokenInvalid(MovieDetailsActivity.this, jsonObject)) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
                    // An unknown id answers an empty list.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(MovieDetailsActivity.this, getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showMovie(jsonArray.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(MovieDetailsActivity.this, getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void showMovie(JSONObject item) throws JSONException {
        movie = new Address();
        movie.setLabel(movieId);
        movie.setCity(TYPE_MOVIE);
        movie.setStreet(item.getString("movie_title"));
        movie.setState(item.getString("movie_poster"));
        movie.setApartment(item.getString("movie_cover"));
        movie.setPostalCode(item.getString("language_name"));
        database.addRecent(movie);

        titleText.setText(movie.getStreet());
        infoText.setText(item.getString("movie_year") + " · " + item.getString("movie_duration") + " · "
                + item.getString("category_name") + " · " + item.getString("language_name"));
        descText.setText(item.getString("movie_desc"));

        movieType = item.getString("movie_type");
        movieUrl = item.getString("movie_url");
        playlist = new Playlist();
        playlist.setUrl(movieUrl);
        playlist.setDescription(item.getString("movie_url_480"));
        playlist.setImageUrl(item.getString("movie_url_720"));
        playlist.setOwner(item.getString("movie_url_1080"));
        playlist.setRepeat(!playlist.getDescription().isEmpty() || !playlist.getImageUrl().isEmpty() || !playlist.getOwner().isEmpty());
        JSONArray subtitles = item.getJSONArray("subtitles");
        for (int i = 0; i < subtitles.length(); i++) {
            JSONObject subtitle = subtitles.getJSONObject(i);
            FilterOption option = new FilterOption();
            option.setId(subtitle.getString("id"));
            option.setTitle(subtitle.getString("title"));
            option.setUrl(subtitle.getString("url"));
            playlist.getItems().add(option);
        }
        playlist.setShuffle(!playlist.getItems().isEmpty());

        // An embedded movie is a web page: the cover's play button opens it in
        // EmbeddedPlayerActivity. A server movie shows the cover until the watch button plays it.
        boolean embedded = DownloadAndCastUitls.VIDEO_TYPE_PARAM_EMBEDDED.equals(movieType);
        showPlayerSection(EmbeddedImageFragment.newInstance(movieUrl, movie.getApartment(), embedded));
        watchButton.setVisibility(embedded ? View.GONE : View.VISIBLE);
        watchButton.setOnClickListener(v -> PopUpAds.showAdBeforePlay(this, this::playMovie));
        castButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, CastVideoActivity.class);
            intent.putExtra(DownloadAndCastUitls.VIDEO_URL_PARAM_NAME, movieUrl);
            startActivity(intent);
        });
        favouriteButton.setOnClickListener(v -> toggleFavourite());

        JSONArray commentList = item.getJSONArray("comments");
        for (int i = 0; i < commentList.length(); i++) {
            JSONObject comment = commentList.getJSONObject(i);
            Contact contact = new Contact();
            contact.setWebsite(comment.getString("user_name"));
            contact.setFacebook(comment.getString("comment_text"));
            contact.setTwitter(comment.getString("comment_date"));
            comments.add(contact);
        }
        commentsList.getAdapter().notifyDataSetChanged();
        commentsLayout.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadRelated() {
        JsonObject json = newRequest("get_related_movies");
        json.addProperty("id", movieId);
        json.addProperty("page", 1);
        RequestParams params = new RequestParams();
        params.put("data", API.toBase64(json.toString()));
        new AsyncHttpClient().post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray jsonArray = new JSONObject(new String(responseBody)).getJSONArray("LIVETV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        Detail item = new Detail();
                        item.setId(objJson.getString("id"));
                        item.setMovieTitle(objJson.getString("movie_title"));
                        item.setMoviePoster(objJson.getString("movie_poster"));
                        item.setLanguageName(objJson.getString("language_name"));
                        item.setLanguageBackground(objJson.getString("language_background"));
                        related.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relatedList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Helper.log("related movies: " + statusCode);
            }
        });
    }

    /**
     * Plays the server movie in the player section. No episode is passed, so PlayerFragment saves
     * no progress: its store keeps episodes of series only.
     */
    void playMovie() {
        showPlayerSection(PlayerFragment.newInstance(playlist));
    }

    private void showPlayerSection(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.playerSection, fragment).commit();
    }

    /**
     * Set on the favourite button once the movie has loaded.
     */
    void toggleFavourite() {
        if (flagEnabled) {
            database.removeFavourite(movieId, TYPE_MOVIE);
        } else {
            database.addFavourite(movie);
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
