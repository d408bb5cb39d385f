/*
 * Plays one stream URL and keeps playback in step with the fragment's lifecycle. newInstance puts
 * the URL in the arguments. onCreateView registers on GlobalBus, builds the data source factory
 * and the player, wires listener objects that each receive this fragment, and starts playback
 * through playStream. onPause and onResume only toggle play-when-ready, while onDestroyView
 * unregisters and releases the player, so each new view gets a new player. Full-screen changes
 * arrive as Events.FullScreen and only update the flag and the button icon.
 */
package app.browse;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.privelor.auroraplus.R;
import com.privelor.util.Events;
import com.privelor.util.GlobalBus;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plays a live stream passed in through its arguments. An error shows the error layout, whose
 * retry button plays the stream again; the full-screen button posts Events.FullScreen.
 */
public class StreamPlayerController extends Fragment {

    com.google.android.exoplayer2.SimpleExoPlayer player;
    ProgressBar progressBar;
    View errorLayout;
    boolean fullScreen;
    ImageView fullScreenButton;
    /**
     * Read once in onCreateView. playStream parses it again on every call, so a retry always uses
     * the same URL.
     */
    String streamUrl;

    /**
     * Built in onCreateView before playStream is first called. createMediaSource depends on it, so
     * playStream cannot run any earlier.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;

    public static StreamPlayerController newInstance(String streamUrl) {
        StreamPlayerController fragment = new StreamPlayerController();
        Bundle bundle = new Bundle();
        // Arguments survive re-creation of the fragment, so the URL is recovered under the key
        // "streamUrl" rather than through a constructor.
        bundle.putString("streamUrl", streamUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stream_player, container, false);
        // Unregistered in onDestroyView.
        GlobalBus.getBus().register(this);

        // requireArguments throws when no arguments were set, so instances have to come from
        // newInstance.
        streamUrl = requireArguments().getString("streamUrl");
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        errorLayout = view.findViewById(R.id.lyt_stream_error);
        fullScreenButton = (ImageView) view.findViewById(R.id.img_full_scr);

        // The user agent is built from the app context and the label "ExoPlayerDemo", and it goes
        // into the headers of every load made through this factory.
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(requireActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(requireActivity(), "ExoPlayerDemo"));
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(requireActivity()).build();

        PlayerView playerView = view.findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);

        player.addListener(new StreamPlayerEventListener(this));
        view.findViewById(R.id.btn_try_again).setOnClickListener(new ErrorRetryClickListener(this));
        fullScreenButton.setOnClickListener(new FullScreenClickListener2(this));

        playStream();
        return view;
    }

    /**
     * Prepares the stream from the start; the retry button calls it again after an error.
     */
    void playStream() {
        // Each call builds a fresh media source and prepares it, which replaces any failed source
        // left by an earlier error.
        player.prepare(createMediaSource(Uri.parse(streamUrl)));
        player.setPlayWhenReady(true);
    }

    /**
     * The source follows the content type inferred from the URI, as in PlayerFragment: 0 = DASH,
     * 1 = SmoothStreaming, 2 = HLS, anything else a progressive stream.
     */
    private com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri uri) {
        switch (com.google.android.exoplayer2.util.Util.inferContentType(uri)) {
            case com.google.android.exoplayer2.C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
    }

    @Subscribe
    public void getFullScreen(Events.FullScreen event) {
        fullScreen = event.isFullScreen();
        // The flag is only stored here; the button shows the exit icon while full screen is on and
        // the enter icon otherwise.
        fullScreenButton.setImageResource(fullScreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
    }

    @Override
    public void onPause() {
        // Only play-when-ready is cleared, so the player stays prepared and onResume continues
        // from the same position.
        player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops bus events from reaching a fragment whose player is released.
        // A released player cannot be reused, so the next onCreateView builds a new one.
        GlobalBus.getBus().unregister(this);
        player.release();
        super.onDestroyView();
    }
}
