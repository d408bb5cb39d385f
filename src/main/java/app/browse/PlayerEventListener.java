/*
 * Listens to the ExoPlayer held by PlayerFragment. Five callbacks only write logs, three are
 * empty, and two act on the fragment's controls. An error stops the player, shows the retry button
 * and hides the progress bar. Each ready state hides the progress bar and starts the fragment's
 * progress timer.
 */
package app.browse;

import android.util.Log;
import android.view.View;

import com.privelor.util.Helper;

class PlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {
    final PlayerFragment fragment;

    PlayerEventListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekProcessed() {
        Helper.log("SEEK PROCESSED");
    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        Log.d("StreamPlayerActivity", "onTracksChanged: " + trackGroups.length);
    }

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
        Log.d("StreamPlayerActivity", "onTimelineChanged: " + reason);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("StreamPlayerActivity", "onLoadingChanged: " + isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    /**
     * Stops playback and swaps the progress bar for the retry button, so a failed stream does not
     * leave a spinner showing.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        Log.e("StreamPlayerActivity", "onPlayerError: ", error);
        fragment.player.stop();
        fragment.retryButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only playWhenReady is logged, not the playback state that decides what follows.
        Log.d("StreamPlayerActivity", "onPlayerStateChanged: " + playWhenReady);
        if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
            // Runs on every report of STATE_READY, whether or not playWhenReady is set.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.startProgressTimer();

        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {}

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Logs the fixed text "true"; the reason value is not recorded.
        Log.d("StreamPlayerActivity", "onPositionDiscontinuity: true");

    }

    @Override
    public void onRepeatModeChanged(int value) {}

}
