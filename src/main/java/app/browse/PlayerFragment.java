/*
 * Plays one Playlist with ExoPlayer. onCreateView reads the arguments, builds a source for the URL
 * chosen by qualityIndex and starts playback, seeking into a saved episode position when one
 * qualifies. createMediaSource picks a DASH, SmoothStreaming, HLS or progressive source from the
 * URI. These sources are fed by data source factories that share one bandwidth meter. playVideo,
 * playFromStart and showSettingsDialog switch the stream or open the quality and subtitle sheet.
 * Progress goes to FavouriteStore on each pause, and the player and progress timer are released in
 * onDestroy.
 */
package app.browse;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FavouriteStore;
import app.media.model.Playlist;
import app.media.model.Video;
import app.ui.adapter.SubTitleAdapter;

import com.privelor.auroraplus.R;
import com.privelor.util.Constant;
import com.privelor.util.Events;
import com.privelor.util.GlobalBus;
import com.privelor.util.Helper;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plays a Playlist passed in through its arguments. It resumes a partly watched episode and saves
 * progress on pause. It is registered on GlobalBus in onCreate and unregistered in onDestroy.
 */
public class PlayerFragment extends Fragment {

    //Player components
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Shown by playVideo each time a new source starts loading.
     */
    ProgressBar progressBar;
    ImageView fullScreenButton;
    ImageView settingsButton;
    Button retryButton;
    SubtitleView subtitleView;
    /**
     * Read from the "playerData" argument. The URL, flag and subtitle calls below need it
     * non-null.
     */
    Playlist playerData;
    /**
     * Set only through the second newInstance. While null, both the resume seek and
     * savePlaybackProgress are skipped.
     */
    private Video currentEpisode;

    /**
     * Position in milliseconds that playVideo seeks to after preparing a new source. It starts at
     * 0.
     */
    long resumePosition;
    /**
     * Follows the last Events.FullScreen value that getFullScreen received.
     */
    public boolean fullScreen = false;

    //DataSources
    private com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    /**
     * Built once with bandwidthMeter attached. HLS, progressive, subtitle and chunk loads all go
     * through it.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;

    /**
     * Null until setProgressListener is called. startProgressTimer does nothing while it is null.
     */
    private ProgressListener progressListener;

    /**
     * Stays null if creating it in onCreateView throws.
     */
    private FavouriteStore database;

    /**
     * Non-null while the five-second progress check is scheduled. onDestroy removes it and clears
     * both it and handler.
     */
    private Runnable progressRunnable;
    private Handler handler = new Handler();

    // Quality index: 0 = default, 1 = 480p, 2 = 720p, 3 = 1080p
    int selectedSubtitle = 0;
    int qualityIndex = 0;

    /**
     * Copies of selectedSubtitle and qualityIndex, taken at the start of each playVideo call
     * before the new stream replaces the old one.
     */
    int savedSelectedSubtitle = 0;
    int savedQualityIndex = 0;

    /**
     * Without "current_ep_viewed", playback starts at 0 and savePlaybackProgress never writes.
     */
    public static PlayerFragment newInstance(Playlist data) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("playerData", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The episode given here is the one whose stored position may be resumed and to which progress
     * is saved on pause.
     */
    public static PlayerFragment newInstance(Playlist data, Video currentEpisodeViewed) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("playerData", data);
        bundle.putParcelable("current_ep_viewed", currentEpisodeViewed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paired with the unregister at the start of onDestroy. EventBus calls getFullScreen only
        // while this fragment is registered.
        GlobalBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);

        // The code below needs playerData, so the fragment must be created through one of the
        // newInstance factories.
        if (getArguments() != null) {
            playerData = getArguments().getParcelable("playerData");
            currentEpisode = getArguments().getParcelable("current_ep_viewed");
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        fullScreenButton = (ImageView) view.findViewById(R.id.img_full_scr);
        settingsButton = (ImageView) view.findViewById(R.id.img_setting);
        retryButton = (Button) view.findViewById(R.id.btn_try_again);
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder(this.requireActivity()).build();
        // This uses bandwidthMeter as its transfer listener, so it must come after the line
        // above.
        mediaDataSourceFactory= createMediaDataSourceFactory(true);

        // Create a player instance.
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(requireActivity()).build();

        PlayerView playerView = view.findViewById(R.id.exoPlayerView);
        subtitleView = view.findViewById(R.id.exo_subtitles);

        playerView.setPlayer(player);
        playerView.setRewindIncrementMs(10000);
        playerView.setFastForwardIncrementMs(10000);
        playerView.setUseController(true);
        playerView.requestFocus();

        // qualityIndex is still 0 here, so the first source always comes from
        // playerData.getUrl().
        com.google.android.exoplayer2.source.MediaSource mediaSource = createMediaSource(Uri.parse(getQualityUrl(qualityIndex)));

        // prepare starts loading the source. setPlayWhenReady(true) starts playback as soon as
        // enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        // createFromAsset throws if fonts/custom.ttf is not among the app's assets.
        Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/custom.ttf");

        // White text with transparent background and window and no edge. Only the typeface and the
        // fixed 15 dp size change the look.
        subtitleView.setStyle(new com.google.android.exoplayer2.ui.CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                com.google.android.exoplayer2.ui.CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.WHITE,
                typeface));

        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);

        player.addListener(new PlayerEventListener(this));
        // The stored time watched is handed to the player only when id, length and series id are
        // all positive and the status is EPISODE_WATCHING. Otherwise no position is passed.
        if (currentEpisode != null && currentEpisode.getId() > 0 && currentEpisode.getLength() > 0 && currentEpisode.getSeriesId() > 0 && currentEpisode.getStatus() == Constant.EPISODE_WATCHING) {
            // seekTo takes the stored value as milliseconds. Since it follows prepare on the same
            // player, playback starts from there.
            player.seekTo(currentEpisode.getWatched());
        }

        fullScreenButton.setOnClickListener(new FullScreenClickListener(this));

        retryButton.setOnClickListener(new ErrorViewClickListener(this));

        // The settings button stays visible only if qualitiesShown or subtitlesShown is set. showSettingsDialog
        // uses the same two flags for its quality and subtitle sections.
        if (playerData.isQualitiesShown() || playerData.isSubtitlesShown()) {
        } else {
            settingsButton.setVisibility(View.GONE);
        }

        settingsButton.setOnClickListener(new ErrorRefreshClickListener(this));

        try {
            // If requireContext throws here, the failure is only logged and database stays null.
            database = new FavouriteStore(requireContext());
        } catch (Exception e) {
            Helper.log("No context to database");
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the player is released, so no bus event reaches a fragment that is
        // tearing down.
        GlobalBus.getBus().unregister(this);
        if (player != null) {
            player.setPlayWhenReady(false);

            // stop then release frees decoders and network resources. The player must not be used
            // after release.
            player.stop();
            player.release();
        }

        // Callbacks are removed only when a timer was started. Nulling handler also keeps
        // startProgressTimer from scheduling again after destroy.
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (player != null) {
            // Playback is paused only if it was set to play.
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
        }
        // Runs on every pause, so leaving the screen records the episode's position and duration
        // while the player still holds them.
        savePlaybackProgress();
        super.onPause();
        Helper.log("Current Position: " + player.getCurrentPosition() + " TOTAL: " + player.getDuration());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback resumes each time the fragment returns, even if the user had paused it before
        // leaving.
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses again in case playback restarted between onPause and onStop. No progress is
            // saved here.
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
        }
    }


    private com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri uri) {
        // Content type inferred from the URI
        int type = com.google.android.exoplayer2.util.Util.inferContentType(uri);
        switch (type) {
            case com.google.android.exoplayer2.C.TYPE_DASH:
                // Chunks load through the metered factory, while the manifest is fetched through
                // an unmetered one, so bandwidth estimates come from segment downloads.
                return new DashMediaSource.Factory(
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        createMediaDataSourceFactory(false))
                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        createMediaDataSourceFactory(false))
                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_OTHER:
                // Plain files such as MP4 are read straight through the metered factory.
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter transferListener) {
        // DefaultDataSourceFactory reads file, asset and content URIs itself and hands other URIs,
        // such as http and https, to the HTTP factory. The same listener is given to both.
        return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (
                this.requireActivity(),transferListener, createHttpDataSourceFactory(transferListener));
    }

    /**
     * true attaches bandwidthMeter as the transfer listener; false passes null.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory createMediaDataSourceFactory(boolean useBandwidthMeter) {
        return createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    public com.google.android.exoplayer2.upstream.HttpDataSource.Factory createHttpDataSourceFactory(
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter transferListener) {// Produces DataSource instances through which media data is loaded.
        // Util.getUserAgent joins the given name with the app's version and the platform into the
        // User-Agent header string.
        return new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(com.google.android.exoplayer2.util.Util.getUserAgent(requireActivity(),"ExoPlayerDemo"), transferListener);
    }

    /**
     * Index 0, or any value outside 1..3, gives getUrl(); 1 gives getUrl480(); 2 gives
     * getUrl720(); 3 gives getUrl1080(). The dialog hides the button for any of the last three
     * that is empty.
     */
    String getQualityUrl(int qualityIndex) {
        String videoUrl;
        switch (qualityIndex) {
            case 0: {
                videoUrl = playerData.getUrl();
                break;
            }
            case 1: {
                videoUrl = playerData.getUrl480();
                break;
            }
            case 2: {
                videoUrl = playerData.getUrl720();
                break;
            }
            case 3: {
                videoUrl = playerData.getUrl1080();
                break;
            }
            default: {
                videoUrl = playerData.getUrl();
            }
        }
        return videoUrl;
    }


    /**
     * onProgress gets the content position and duration in milliseconds from startProgressTimer.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public interface ProgressListener {
        void onProgress(long current, long max);
    }

    /**
     * Resets both selections and prepares the getUrl stream again. prepare resets the position, so
     * playback starts at zero, and resumePosition is left as it was.
     */
    public void playFromStart() {
        selectedSubtitle = 0;
        qualityIndex = 0;
        com.google.android.exoplayer2.source.MediaSource videoSource = createMediaSource(Uri.parse(getQualityUrl(0)));
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posts the event. The icon
     * swaps to match the new state.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen event) {
        fullScreen = event.isFullScreen();
        if (event.isFullScreen()) {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
        }
    }

    /**
     * Replaces the current stream. The old selections are copied aside first, then the player is
     * stopped and the spinner shown before the new source is prepared.
     */
    void playVideo(String videoUrl, String srtUrl, boolean isHls) {
        savedSelectedSubtitle = selectedSubtitle;
        savedQualityIndex = qualityIndex;

        player.stop();
        progressBar.setVisibility(View.VISIBLE);

        Uri uri = Uri.parse(videoUrl);
        Uri subtitleUri = Uri.parse(srtUrl);
        com.google.android.exoplayer2.source.MediaSource mediaSource;
        // HLS plays without the side-loaded file. Any other type is merged with the SubRip source
        // from srtUrl, so video and subtitles share one timeline.
        if (isHls) {
            mediaSource = createMediaSource(uri);
        } else {
            com.google.android.exoplayer2.source.MediaSource videoSource = createMediaSource(uri);
            com.google.android.exoplayer2.source.MediaSource subtitleSource = createSubtitleSource(subtitleUri);
            mediaSource = new com.google.android.exoplayer2.source.MergingMediaSource(videoSource, subtitleSource);
        }
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Seeking after prepare moves the new source to resumePosition. For example, 90000 starts
        // it ninety seconds in.
        player.seekTo(resumePosition);
    }


    /**
     * Maps qualityIndex back to a toggle button. Any value outside 1..3 selects btnDefault, as
     * getQualityUrl falls back to getUrl. Index 1 is the btn420p button, which getQualityUrl pairs
     * with getUrl480.
     */
    private int getSelectedButtonId() {
        int selectedId = 0;
        switch (qualityIndex) {
            default:
                selectedId = R.id.btnDefault;
                break;
            case 1:
                selectedId = R.id.btn420p;
                break;
            case 2:
                selectedId = R.id.btn720p;
                break;
            case 3:
                selectedId = R.id.btn1080p;
                break;
        }
        return selectedId;
    }

    /**
     * Inverse of getSelectedButtonId for the four quality buttons. Any other id, View.NO_ID
     * included, gives 0.
     */
    int qualityIndexForButton(int buttonId) {
        int selectedQuality = 0;

        switch (buttonId) {
            case R.id.btnDefault:
                selectedQuality = 0;
                break;
            case R.id.btn420p:
                selectedQuality = 1;
                break;
            case R.id.btn720p:
                selectedQuality = 2;
                break;
            case R.id.btn1080p:
                selectedQuality = 3;
                break;
        }
        return selectedQuality;
    }

    /**
     * The quality toggle is preselected from qualityIndex and the subtitle list from
     * selectedSubtitle. The sections shown follow the qualitiesShown and subtitlesShown flags.
     */
    final void showSettingsDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());

        // Inflated with a null parent, so the layout's root params are dropped and the sheet
        // supplies its own.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.layout_player_setting, null);

        dialog.setContentView(view);
        dialog.show();

        final LinearLayout lytQuality = (LinearLayout) view.findViewById(R.id.lytQuality);
        final LinearLayout lytSubTitles = (LinearLayout) view.findViewById(R.id.lytSubTitles);

        MaterialButton button420 = (MaterialButton) view.findViewById(R.id.btn420p);
        MaterialButton button720 = (MaterialButton) view.findViewById(R.id.btn720p);
        MaterialButton button1080 = (MaterialButton) view.findViewById(R.id.btn1080p);

        Button btnOk = (MaterialButton) view.findViewById(R.id.btnOk);
        Button btnCancel = (MaterialButton) view.findViewById(R.id.btnCancel);

        RecyclerView rcList = (RecyclerView) view.findViewById(R.id.rcSubtitle);

        final MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) view.findViewById(R.id.toggleButton);

        toggleGroup.check(getSelectedButtonId());

        /* Configurando os botões */
        if (!playerData.isQualitiesShown()) {
            lytQuality.setVisibility(View.GONE);
        }
        if (!playerData.isSubtitlesShown()) {
            lytSubTitles.setVisibility(View.GONE);
        }
        // getUrl480, getUrl720 and getUrl1080 must be non-null, since isEmpty is called on
        // them directly. An empty one hides its button, so the dialog cannot pick that index.
        if (playerData.getUrl480().isEmpty()) {
            button420.setVisibility(View.GONE);
        }
        if (playerData.getUrl720().isEmpty()) {
            button720.setVisibility(View.GONE);
        }
        if (playerData.getUrl1080().isEmpty()) {
            button1080.setVisibility(View.GONE);
        }
        /* Configurando os botões */

        /* Configurando as legendas */
        SubTitleAdapter subTitleAdapter = new SubTitleAdapter(requireActivity(), playerData.getSubtitles());
        rcList.setAdapter(subTitleAdapter);

        // The list position follows selectedSubtitle, not qualityIndex.
        subTitleAdapter.setSelectedPosition(selectedSubtitle);
        /* Configurando as legendas */
        subTitleAdapter.setClickListener(new ChannelItemClickListener(this, subTitleAdapter));

        // OK hands the dialog, the subtitle adapter and the toggle group to
        // FilterApplyClickListener. Cancel passes only the dialog.
        btnOk.setOnClickListener(new FilterApplyClickListener(this, dialog, subTitleAdapter, toggleGroup));
        btnCancel.setOnClickListener(new DismissClickListener(this, dialog));
    }

    private com.google.android.exoplayer2.source.MediaSource createSubtitleSource(Uri subtitleUri) {

        // Describes the side-loaded file as SubRip text tagged "en", with no id.
        com.google.android.exoplayer2.Format textFormat = com.google.android.exoplayer2.Format.createTextSampleFormat(
                /* id= */ null,
                "application/x-subrip",
                com.google.android.exoplayer2.Format.NO_VALUE,
                "en");


        // C.TIME_UNSET leaves the subtitle duration unknown. The sample is loaded through the
        // metered factory.
        return new com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
                subtitleUri, textFormat, com.google.android.exoplayer2.C.TIME_UNSET);

    }

    /**
     * Starts only once, while a listener is set and before onDestroy has cleared the handler.
     * Later calls see progressRunnable set and do nothing.
     */
    final void startProgressTimer() {
        if (progressListener != null && progressRunnable == null && handler != null) {
            progressRunnable = () -> {
                long current = player.getContentPosition();
                long max = player.getDuration();

                // Reports only in the last two minutes. With a duration of 3,000,000 ms the
                // threshold is 2,880,000, so a position of 2,900,000 calls onProgress and
                // 2,000,000 does not.
                if (player != null && current > max - 120000) {
                    progressListener.onProgress(current, max);
                }

                // The runnable posts itself again on each run, so the check repeats every five
                // seconds until onDestroy removes it.
                handler.postDelayed(progressRunnable, 5000);
            };

            handler.postDelayed(progressRunnable, 5000);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * getDuration is negative while the length is unknown, so nothing is written before the media
     * is known or before playback has moved.
     */
    private void savePlaybackProgress(){
        if (this.player == null || this.player.getCurrentPosition() <= 0 || this.player.getDuration() <= 0 ){
            return;
        }

        if (this.currentEpisode == null){
            return;
        }

        // Position and duration are both read from the player at this moment, in milliseconds.
        this.database.saveProgress(this.currentEpisode, player.getCurrentPosition(), player.getDuration());
    }
}
