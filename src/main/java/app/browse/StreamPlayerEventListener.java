/*
 * Reacts to ExoPlayer events for the stream controller. Most callbacks only log under the
 * StreamPlayerActivity tag or do nothing, while the state and error callbacks drive the
 * controller's progress bar and error layout. An error swaps the spinner for the error layout,
 * which ErrorRetryClickListener later hides before restarting the stream.
 */
package app.browse;

import android.util.Log;
import android.view.View;

class StreamPlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {
    final StreamPlayerController owner;

    StreamPlayerEventListener(StreamPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("StreamPlayerActivity", "onLoadingChanged: " + isLoading);
    }

    @Override
    public void onRepeatModeChanged(int value) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Logs a fixed "true" rather than the reason code.
        Log.d("StreamPlayerActivity", "onPositionDiscontinuity: true");
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("StreamPlayerActivity", "onPlayerStateChanged: "+ playWhenReady);
        // Only STATE_READY hides the progress bar; other states leave it as it is.
        if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        Log.e("StreamPlayerActivity", "onPlayerError: ", error);
        // Stops the failed playback; the progress bar is hidden because nothing loads until a
        // retry shows it again.
        owner.player.stop();
        owner.errorLayout.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        // Logs only the number of track groups, for example 2 for one video and one audio group.
        Log.d("StreamPlayerActivity", "onTracksChanged: "+ trackGroups.length);
    }

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
        Log.d("StreamPlayerActivity", "onTimelineChanged: ");
    }
}
