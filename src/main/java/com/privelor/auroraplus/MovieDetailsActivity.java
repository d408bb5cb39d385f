/*
 * Fills the shared details screen with one movie. onCreate sets up the comment and related lists,
 * then, when online, starts the movie request through loadDetails and a separate request for
 * related movies. showDetails turns the answer into the favourite record, the text views, a
 * Playlist and the comments, and wires the watch, cast and favourite buttons, which have no
 * listener until then. The player section first holds the cover fragment; playMovie swaps in
 * PlayerFragment with the playlist built there.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.EmbeddedImageFragment;
import app.browse.PlayerFragment;
import app.media.model.Address;
import app.media.model.Contact;
import app.media.model.Detail;
import app.media.model.FilterOption;
import app.media.model.Playlist;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.MovieAdapter;

import com.privelor.util.DownloadAndCastUitls;
import com.privelor.util.Helper;
import com.privelor.util.NetworkUtils;
import com.privelor.util.PopUpAds;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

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
public class MovieDetailsActivity extends DetailsActivity {

    private static final String TYPE_MOVIE = "movie";

    /**
     * The loaded movie as FavouriteStore keeps it.
     */
    Address movie;
    /**
     * movieType, movieUrl and playlist all stay null until showDetails runs.
     */
    String movieType;
    String movieUrl;
    Playlist playlist;

    /**
     * These are the very lists the adapters were given, so items are added in place and the
     * adapters notified; assigning a new list would detach it from its adapter.
     */
    ArrayList<Contact> comments = new ArrayList<>();
    ArrayList<Detail> related = new ArrayList<>();

    TextView titleText, infoText, descText;
    Button watchButton, castButton;
    View commentsLayout;
    RecyclerView commentsList, relatedList;

    /**
     * Reads whether the movie is a favourite and hands it to MovieDetailsFlagListener, which sets
     * flagEnabled.
     */
    static class FlagTask implements Runnable {
        final MovieDetailsActivity activity;

        FlagTask(MovieDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // checkFavourite calls run() directly, so the store lookup happens on the calling
            // thread before the button text is set.
            new MovieDetailsFlagListener(this).onFlag(activity.database.isFavourite(activity.id, TYPE_MOVIE));
        }
    }

    public MovieDetailsActivity() {
        super(R.layout.activity_movie_details, R.id.sv_details, TYPE_MOVIE, R.string.favourite_added);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = findViewById(R.id.tv_details_title);
        infoText = findViewById(R.id.tv_details_info);
        descText = findViewById(R.id.tv_details_desc);
        watchButton = findViewById(R.id.btn_watch);
        castButton = findViewById(R.id.btn_cast);
        commentsLayout = findViewById(R.id.lyt_comments);

        commentsList = findViewById(R.id.rv_comments);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
        commentsList.setAdapter(new CommentAdapter(this, comments));

        View relatedRow = initRelatedRow(R.id.lyt_related, R.string.title_related_movies, RelatedAllMovieActivity.class);
        relatedList = relatedRow.findViewById(R.id.rv_itens);
        MovieAdapter relatedAdapter = new MovieAdapter(this, related);
        relatedAdapter.setClickListener(position -> {
            // A tapped related movie opens a new MovieDetailsActivity on top, with that movie's id
            // as "Id".
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            intent.putExtra("Id", related.get(position).getId());
            startActivity(intent);
        });
        relatedList.setAdapter(relatedAdapter);

        // Offline, neither request is sent and the buttons keep no listeners; nothing in this
        // screen tries again when the network returns.
        if (NetworkUtils.isConnected(this)) {
            loadMovie();
            loadRelated();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMovie() {
        JsonObject json = newRequest("get_movie_details");
        // This request sends the key movie_id, while the related request sends id.
        json.addProperty("movie_id", id);
        loadDetails(json);
    }

    @Override
    void showNotFound(boolean failed) {
        // An empty answer and a failed request show the same toast, since failed is not read.
        Toast.makeText(this, getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();
    }

    @Override
    final void showDetails(JSONObject item) throws JSONException {
        movie = new Address();
        movie.setId(id);
        movie.setType(TYPE_MOVIE);
        movie.setName(item.getString("movie_title"));
        movie.setThumb(item.getString("movie_poster"));
        movie.setCover(item.getString("movie_cover"));
        movie.setLegend(item.getString("language_name"));
        // The movie is saved as recent before the remaining keys are read, so if a later getString
        // throws, the recent entry is already stored.
        database.addRecent(movie);

        titleText.setText(movie.getName());
        // For example, year 2020, duration 1h 50m, category Drama and language English give "2020
        // · 1h 50m · Drama · English".
        infoText.setText(item.getString("movie_year") + " · " + item.getString("movie_duration") + " · "
                + item.getString("category_name") + " · " + item.getString("language_name"));
        descText.setText(item.getString("movie_desc"));

        movieType = item.getString("movie_type");
        movieUrl = item.getString("movie_url");
        playlist = new Playlist();
        playlist.setUrl(movieUrl);
        playlist.setUrl480(item.getString("movie_url_480"));
        playlist.setUrl720(item.getString("movie_url_720"));
        playlist.setUrl1080(item.getString("movie_url_1080"));
        // For example, only movie_url_720 non-empty gives qualitiesShown true; all three "" give
        // false, and the player offers no quality choice.
        playlist.setQualitiesShown(!playlist.getUrl480().isEmpty() || !playlist.getUrl720().isEmpty() || !playlist.getUrl1080().isEmpty());
        JSONArray subtitles = item.getJSONArray("subtitles");
        for (int i = 0; i < subtitles.length(); i++) {
            JSONObject subtitle = subtitles.getJSONObject(i);
            FilterOption option = new FilterOption();
            option.setId(subtitle.getString("id"));
            option.setTitle(subtitle.getString("title"));
            option.setUrl(subtitle.getString("url"));
            playlist.getSubtitles().add(option);
        }
        // Must follow the loop: with an empty subtitles array it adds the id "0" entry, and
        // otherwise it only sets the flag.
        setSubtitleChoice(playlist);

        // An embedded movie is a web page: the cover's play button opens it in
        // EmbeddedPlayerActivity. A server movie shows the cover until the watch button plays it.
        boolean embedded = DownloadAndCastUitls.VIDEO_TYPE_PARAM_EMBEDDED.equals(movieType);
        showPlayerSection(EmbeddedImageFragment.newInstance(movieUrl, movie.getCover(), embedded));
        // The watch button is hidden for embedded movies, so they never reach playMovie through
        // it.
        watchButton.setVisibility(embedded ? View.GONE : View.VISIBLE);
        // playMovie is handed to PopUpAds as a callback rather than called here.
        watchButton.setOnClickListener(v -> PopUpAds.showAdBeforePlay(this, this::playMovie));
        castButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, CastVideoActivity.class);
            // Casting always sends movieUrl, the default stream, whatever quality the player was
            // set to.
            intent.putExtra(DownloadAndCastUitls.VIDEO_URL_PARAM_NAME, movieUrl);
            startActivity(intent);
        });
        favouriteButton.setOnClickListener(v -> toggleFavourite());

        // The comments array is required; a missing one throws after the player and buttons have
        // already been set up.
        JSONArray commentList = item.getJSONArray("comments");
        for (int i = 0; i < commentList.length(); i++) {
            JSONObject comment = commentList.getJSONObject(i);
            Contact contact = new Contact();
            contact.setUserName(comment.getString("user_name"));
            contact.setText(comment.getString("comment_text"));
            contact.setDate(comment.getString("comment_date"));
            comments.add(contact);
        }
        commentsList.getAdapter().notifyDataSetChanged();
        commentsLayout.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadRelated() {
        JsonObject json = newRequest("get_related_movies");
        json.addProperty("id", id);
        json.addProperty("page", 1);
        post(json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A parse error ends the loop but keeps the entries added before it; for
                    // example a bad third object leaves two related movies, and the adapter is
                    // still notified below.
                    JSONArray jsonArray = new JSONObject(new String(responseBody)).getJSONArray("LIVETV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        related.add(Detail.fromJson(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relatedList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed related request only logs its status code, and the row stays empty.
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
        // commitAllowingStateLoss lets the swap go through even when it comes after the activity's
        // state was saved, such as a response or ad callback arriving in the background; such a
        // swap may be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.playerSection, fragment).commitAllowingStateLoss();
    }

    @Override
    Address getAddress() {
        // Null until showDetails runs, but the favourite button has no listener before then, so
        // toggleFavourite cannot reach it early.
        return movie;
    }

    @Override
    Runnable newFlagTask() {
        return new FlagTask(this);
    }
}
