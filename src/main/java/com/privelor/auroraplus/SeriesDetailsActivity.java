/*
 * Shows one series and plays its episodes. onCreate wires the views, the download and cast
 * buttons, the more-series row and a receiver for "down.ok", then loadSerie asks for
 * get_series_details through loadDetails, which answers with showDetails or showNotFound.
 * showDetails keeps the Series and the raw season_list, and showSeason rebuilds both lists from
 * selectedSeason. playEpisode reads the same season entry again by index, so selectedSeason and
 * episodes must describe the same season when it runs. playing keeps the current episode marked
 * across rebuilds, and onDestroy leaves full screen and unregisters the receiver.
 */
package com.privelor.auroraplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.PlayerFragment;
import app.media.model.Address;
import app.media.model.Content;
import app.media.model.FilterOption;
import app.media.model.Playlist;
import app.media.model.Series;
import app.media.model.Tag;
import app.media.model.Video;
import app.ui.adapter.EpisodeAdapter;
import app.ui.adapter.SeasonAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.privelor.util.AdmobHelper;
import com.privelor.util.DownloadAndCastUitls;
import com.privelor.util.Events;
import com.privelor.util.Helper;
import com.privelor.util.PopUpAds;
import com.privelor.util.SerieListViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series, loaded by the "Id" extra: its cover and name, its seasons and the chosen season's
 * episodes. Playing an episode shows PlayerFragment in place of the cover; the Video handed to it
 * carries what Home's watching row reads back. Download and cast act on the episode playing, or
 * on the first one of the chosen season. Opened from the watching row with "auto_play", it plays
 * "current_viewed_episode" at once.
 */
public class SeriesDetailsActivity extends DetailsActivity {

    /**
     * FavouriteStore's type for series.
     */
    private static final String TYPE_SERIES = "series";

    /**
     * The loaded series; null until the server answers.
     */
    private Series serie;
    /**
     * The server's season_list: each season's name and episode_list.
     */
    private JSONArray seasons;
    /**
     * Index into seasons; a season tap sets it, and playEpisode stores it in the Video as
     * selectedSeason + 1.
     */
    private int selectedSeason = 0;
    /**
     * Rebuilt by every showSeason in the order of the selected episode_list, so one position
     * indexes both.
     */
    private ArrayList<Content> episodes;
    private EpisodeAdapter episodeAdapter;
    /**
     * The episode in the player; it outlives season changes, and showSeason compares ids so it is
     * marked again when its season is shown.
     */
    private Content playing;
    /**
     * Saved progress from the "current_viewed_episode" extra, used only together with autoPlay.
     */
    private Video viewedEpisode;
    private boolean autoPlay;
    /**
     * Registered in onCreate and unregistered in onDestroy, one pair per activity.
     */
    private BroadcastReceiver downloadReceiver;
    ImageView coverImage;
    TextView nameText;
    RecyclerView seasonList, episodeList;

    public SeriesDetailsActivity() {
        super(R.layout.activity_series_details, R.id.sv_serie_details, TYPE_SERIES, R.string.favourite_remove);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverImage = findViewById(R.id.iv_serie_cover);
        nameText = findViewById(R.id.tv_serie_name);
        seasonList = findViewById(R.id.rv_seasons);
        seasonList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        episodeList = findViewById(R.id.rv_episodes);
        episodeList.setLayoutManager(new LinearLayoutManager(this));

        // Name and cover show from the extras until the series arrives.
        showSerie(getIntent().getStringExtra("serie_name"), getIntent().getStringExtra("serie_cover_image"));
        viewedEpisode = getIntent().getParcelableExtra("current_viewed_episode");
        autoPlay = getIntent().getBooleanExtra("auto_play", false);

        favouriteButton.setOnClickListener(v -> toggleFavourite());
        findViewById(R.id.btn_download).setOnClickListener(v ->
                AdmobHelper.showRewardAdAndDonwload(this, getEpisode(), serie));
        findViewById(R.id.btn_cast).setOnClickListener(v -> {
            Intent intent = new Intent(this, CastVideoActivity.class);
            intent.putExtra(DownloadAndCastUitls.VIDEO_URL_PARAM_NAME, getEpisode().getVideoUrl());
            startActivity(intent);
        });

        View moreRow = initRelatedRow(R.id.lyt_more_series, R.string.more_series, RelatedAllSeriesActivity.class);
        new SerieListViewHelper(this, moreRow.findViewById(R.id.rv_itens)).getSeries();

        // The rewarded ad is asked for now so it may be ready when download is tapped.
        AdmobHelper.loadRewardAd(this);
        downloadReceiver = Helper.downloadFinishBroadcast(this);
        // From Android 13 a receiver registered at run time must say whether other apps may reach
        // it; "down.ok" comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter("down.ok"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter("down.ok"));
        }
        Helper.requestPermissions(this);

        // Called last, once every view and listener above is set, because its callbacks fill those
        // views.
        loadSerie();
    }

    private void showSerie(String name, String cover) {
        nameText.setText(name);
        Glide.with(this).load(cover).placeholder(R.drawable.place_holder_slider).into(coverImage);
    }

    private void loadSerie() {
        JsonObject json = newRequest("get_series_details");
        json.addProperty("series_id", id);
        loadDetails(json);
    }

    /**
     * An unknown id answers an empty list, which leaves the screen as it is.
     */
    @Override
    void showNotFound(boolean failed) {
        if (failed) {
            Helper.log("Erro ao carregar a serie " + id);
        }
    }

    /**
     * Shows the loaded series and records it as recently viewed. With "auto_play" the stored
     * episode's season is chosen and the episode played.
     */
    @Override
    void showDetails(JSONObject object) throws JSONException {
        serie = Series.fromJson(object);
        showSerie(serie.getName(), serie.getCover());
        // Recorded only after serie is set, since getAddress reads its name, poster, cover and
        // status.
        database.addRecent(getAddress());
        findViewById(R.id.ll_serie_actions).setVisibility(View.VISIBLE);
        seasons = object.getJSONArray("season_list");
        // The stored Video's season counts from 1.
        if (autoPlay && viewedEpisode != null) {
            // A stored season of 2 selects index 1, the second entry of season_list.
            selectedSeason = viewedEpisode.getSeason() - 1;
        }
        showSeason();
        if (autoPlay && viewedEpisode != null) {
            for (int i = 0; i < episodes.size(); i++) {
                // Episode ids are strings in the list and ints in the Video, so the Video's id is
                // turned into text to compare.
                if (episodes.get(i).getId().equals(String.valueOf(viewedEpisode.getId()))) {
                    final int position = i;
                    // The index is copied into a final local because the lambda cannot capture the
                    // changing loop counter; playback starts only when showAdBeforePlay runs the
                    // action.
                    PopUpAds.showAdBeforePlay(this, () -> playEpisode(position, viewedEpisode));
                }
            }
        }
    }

    /**
     * Lists the seasons, the selected one marked, and the selected season's episodes. SeasonAdapter
     * keeps the index it was built with, so choosing a season builds both lists again.
     */
    private void showSeason() {
        ArrayList<Tag> tags = new ArrayList<>();
        for (int i = 0; i < seasons.length(); i++) {
            Tag tag = new Tag();
            tag.setValue(seasons.optJSONObject(i).optString("season_name"));
            tags.add(tag);
        }
        SeasonAdapter seasonAdapter = new SeasonAdapter(this, tags, selectedSeason);
        seasonAdapter.setOnItemClickListener(position -> {
            selectedSeason = position;
            showSeason();
        });
        seasonList.setAdapter(seasonAdapter);

        JSONArray list = seasons.optJSONObject(selectedSeason).optJSONArray("episode_list");
        episodes = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Content episode = new Content();
            episode.setId(item.optString("id"));
            episode.setName(item.optString("episode_title"));
            episode.setImage(item.optString("episode_image"));
            episode.setPoster(serie.getPoster());
            episode.setVideoUrl(item.optString("episode_url"));
            episode.setPlaying(playing != null && playing.getId().equals(episode.getId()));
            episodes.add(episode);
        }
        episodeAdapter = new EpisodeAdapter(this, episodes, database);
        // The adapter hands over the position and a Video that playEpisode treats as stored
        // progress or null, and play waits for the ad step to run it.
        episodeAdapter.setEpisodeClickListener((position, video) ->
                PopUpAds.showAdBeforePlay(this, () -> playEpisode(position, video)));
        episodeList.setAdapter(episodeAdapter);
    }

    /**
     * Plays the episode at this position of the selected season in PlayerFragment. stored is its
     * saved progress, or null; either way the Video gets the fields Home's watching row reads.
     */
    private void playEpisode(int position, Video stored) {
        JSONObject item = seasons.optJSONObject(selectedSeason).optJSONArray("episode_list").optJSONObject(position);
        Playlist playlist = new Playlist();
        playlist.setUrl(item.optString("episode_url"));
        playlist.setUrl480(item.optString("episode_url_480"));
        playlist.setUrl720(item.optString("episode_url_720"));
        playlist.setUrl1080(item.optString("episode_url_1080"));
        // Qualities are offered when any of the 480, 720 or 1080 URLs is non-empty, so an episode
        // with only episode_url offers none.
        playlist.setQualitiesShown(!playlist.getUrl480().isEmpty() || !playlist.getUrl720().isEmpty() || !playlist.getUrl1080().isEmpty());
        ArrayList<FilterOption> subtitles = new ArrayList<>();
        JSONArray list = item.optJSONArray("subtitles");
        // list is null when the entry has no subtitles; the loop condition checks that, leaving an
        // empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            FilterOption subtitle = new FilterOption();
            subtitle.setId(list.optJSONObject(i).optString("id"));
            subtitle.setTitle(list.optJSONObject(i).optString("title"));
            subtitle.setUrl(list.optJSONObject(i).optString("url"));
            subtitles.add(subtitle);
        }
        playlist.setSubtitles(subtitles);
        setSubtitleChoice(playlist);

        // Reusing stored keeps whatever else it held; the fields set below are overwritten either
        // way.
        Video video = stored != null ? stored : new Video();
        video.setId(Integer.parseInt(item.optString("id")));
        video.setSeriesId(Integer.parseInt(id));
        // Back to counting from 1: index 0 is stored as season 1.
        video.setSeason(selectedSeason + 1);
        // The series name and the 0-based season index, so the first season of a series named X
        // gives "X_0".
        video.setTitle(serie.getName() + "_" + selectedSeason);
        video.setSeriesCover(serie.getCover());
        video.setSeriesName(serie.getName());
        video.setImage(item.optString("episode_image"));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.playerSection, PlayerFragment.newInstance(playlist, video))
                .commit();
        // The player takes the place of the cover.
        coverImage.setVisibility(View.GONE);
        playerSection.setVisibility(View.VISIBLE);

        // Taken from episodes by the same position, and the marks are reset by identity, so
        // exactly one listed episode shows as playing.
        playing = episodes.get(position);
        for (Content episode : episodes) {
            episode.setPlaying(episode == playing);
        }
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * The episode download and cast act on.
     */
    private Content getEpisode() {
        // Before any play, the first episode of the selected season.
        return playing != null ? playing : episodes.get(0);
    }

    /**
     * Built from serie, so it is valid only once showDetails has set it.
     */
    @Override
    Address getAddress() {
        Address item = new Address();
        item.setId(id);
        item.setType(TYPE_SERIES);
        item.setName(serie.getName());
        item.setThumb(serie.getPoster());
        item.setCover(serie.getCover());
        item.setLegend(serie.getStatus());
        return item;
    }

    @Override
    Runnable newFlagTask() {
        return new FlagTask(this);
    }

    /**
     * EventBus calls this through DetailsActivity's subscriber; the system bars hide in full screen.
     */
    @Override
    public void getFullScreen(Events.FullScreen event) {
        super.getFullScreen(event);
        // Passing 0 on leaving full screen restores the default system bars.
        getWindow().getDecorView().setSystemUiVisibility(event.isFullScreen() ? 0x00001706 : 0);
    }

    @Override
    protected void onDestroy() {
        if (fullScreen) {
            exitFullScreen();
        }
        // Pairs with the registration in onCreate; a receiver still registered when the activity
        // is destroyed would leak it.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Looks up whether the series is a favourite and hands the answer to
     * SeriesDetailsFlagListener, which stores it in flagEnabled.
     */
    static class FlagTask implements Runnable {
        final SeriesDetailsActivity activity;

        FlagTask(SeriesDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Looks the series up with the same id and TYPE_SERIES that getAddress records.
            new SeriesDetailsFlagListener(this).onFlag(activity.database.isFavourite(activity.id, TYPE_SERIES));
        }
    }
}
