package app.browse;

import android.util.Log;
import android.view.View;

import com.privelor.util.Helper;

/**
 * Player callbacks for PlayerFragment; most only log, while the error and state callbacks update
 * its controls.
 */
class PlayerEventListener implements c.b.b.b.g1.a_2 {
    final PlayerFragment player;

    PlayerEventListener(PlayerFragment fragment) {
        this.player = fragment;
    }

    @Override
    public void a() {
        Helper.log("SEEK PROCESSED");
    }

    @Override
    public void a(c.b.b.b.j2.k1 trackGroups, c.b.b.b.l2.w trackSelections) {
        Log.d("StreamPlayerActivity", "onTracksChanged: " + trackGroups.a);
    }

    @Override
    public void a(c.b.b.b.y1 timeline, int reason) {
        Log.d("StreamPlayerActivity", "onTimelineChanged: " + reason);
    }

    @Override
    public void a(boolean isLoading) {
        Log.d("StreamPlayerActivity", "onLoadingChanged: " + isLoading);
    }

    @Override
    public void a(c.b.b.b.d1 playbackParameters) {

    }

    /**
     * Shows the retry button and hides the spinner so playback can be restarted after an error.
     */
    @Override
    public void a(c.b.b.b.h0 error) {
        Log.e("StreamPlayerActivity", "onPlayerError: ", error);
        player.player.z();
        player.retryButton.setVisibility(View.VISIBLE);
        player.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d("StreamPlayerActivity", "onPlayerStateChanged: " + playWhenReady);
        // state 3: ready to play
        if (playbackState == 3) {
            // Runs on every report of state 3, whether or not playWhenReady is set.
            player.progressBar.setVisibility(View.GONE);
            player.startProgressTimer();

        }
    }

    @Override
    public void b(boolean value) {}

    @Override
    public void c(int reason) {
        Log.d("StreamPlayerActivity", "onPositionDiscontinuity: true");

    }

    @Override
    public void i(int value) {}

}
