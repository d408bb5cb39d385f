package app.browse;

import android.util.Log;
import android.view.View;

/**
 * Only loading, position, state, error, track and timeline callbacks are logged; the others do
 * nothing.
 */
class StreamPlayerEventListener implements c.b.b.b.g1.a_2 {
    final StreamPlayerController owner;

    StreamPlayerEventListener(StreamPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void a(boolean isLoading) {
        Log.d("StreamPlayerActivity", "onLoadingChanged: " + isLoading);
    }

    @Override
    public void i(int value) {

    }

    @Override
    public void b(boolean enabled) {

    }

    @Override
    public void c(int reason) {
        Log.d("StreamPlayerActivity", "onPositionDiscontinuity: true");
    }

    @Override
    public void a(c.b.b.b.d1 parameters) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d("StreamPlayerActivity", "onPlayerStateChanged: "+ playWhenReady);
        // Only state 3 hides the progress bar; other states leave it as it is.
        if (playbackState == 3) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(c.b.b.b.h0 error) {
        Log.e("StreamPlayerActivity", "onPlayerError: ", error);
        owner.player.z();
        owner.errorLayout.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(c.b.b.b.j2.k1 trackGroups, c.b.b.b.l2.w trackSelections) {
        Log.d("StreamPlayerActivity", "onTracksChanged: "+ trackGroups.a);
    }

    @Override
    public void a(c.b.b.b.y1 timeline, int reason) {
        Log.d("StreamPlayerActivity", "onTimelineChanged: ");
    }
}
