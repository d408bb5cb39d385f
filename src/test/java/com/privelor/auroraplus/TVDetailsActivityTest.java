/*
 * Opens the channel details screen with an "Id" extra against ServerTest's server. The tests check
 * the title, the StreamPlayerController fragment and the ExoPlayer media item built for the
 * stream, the error layout and retry, full screen, the favourite toggle with the stored recent
 * entry, and the related-channels row. open keeps the ActivityController in a field, so close,
 * which runs after each test, can pause, stop and destroy the screen.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.StreamPlayerController;
import app.data.FavouriteStore;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TVDetailsActivityTest extends ServerTest {

    /**
     * Set by open. Every test calls open first, so close always finds it set.
     */
    private ActivityController<TVDetailsActivity> controller;

    /** Destroying the screen releases its player and leaves the event bus. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Opens the screen as TvItemClickListener does and waits for the channel. */
    private TVDetailsActivity open(String id) throws Exception {
        Intent intent = new Intent().putExtra("Id", id);
        controller = Robolectric.buildActivity(TVDetailsActivity.class, intent).setup();
        TVDetailsActivity activity = controller.get();
        // The channel field is filled only once the details reply has been handled, so the tests
        // read the views only after this.
        waitFor(() -> activity.channel != null);
        return activity;
    }

    private Player player(TVDetailsActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.exoPlayerView)).getPlayer();
    }

    @Test
    public void showsChannelAndBuildsPlayerForItsStream() throws Exception {
        TVDetailsActivity activity = open("1");
        assertEquals("Aurora Notícias", ((TextView) activity.findViewById(R.id.tv_details_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.playerSection) instanceof StreamPlayerController);
        // The media item carries the URI and MIME type that the screen chose for the channel's
        // stream.
        MediaItem.PlaybackProperties stream = player(activity).getCurrentMediaItem().playbackProperties;
        // The stream URL is on the test server's own port, so the expected value is built from
        // server.getPort().
        assertEquals("http://localhost:" + server.getPort() + "/media/live/1/index.m3u8", stream.uri.toString());
        // Util.inferContentType picked the HLS source.
        assertEquals("application/x-mpegURL", stream.mimeType);
    }

    @Test
    public void errorShowsErrorLayoutAndRetryReplays() throws Exception {
        TVDetailsActivity activity = open("1");
        View errorLayout = activity.findViewById(R.id.lyt_stream_error);
        // The server answers 404 for the stream; ExoPlayer retries on its clock before giving up.
        long end = System.currentTimeMillis() + 20000;
        while (errorLayout.getVisibility() != View.VISIBLE) {
            assertTrue("no player error", System.currentTimeMillis() < end);
            // Advances the looper one second per pass so ExoPlayer's delayed retries run, then
            // sleeps 20 ms so its loading threads can report back.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        // After the error and before the retry, the player sits idle.
        assertEquals(Player.STATE_IDLE, player(activity).getPlaybackState());
        activity.findViewById(R.id.btn_try_again).performClick();
        // Checked straight after the click with no looper run, so the retry hides the error, shows
        // the progress bar and restarts buffering synchronously.
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(Player.STATE_BUFFERING, player(activity).getPlaybackState());
    }

    @Test
    public void fullScreenClickPostsFullScreenEvent() throws Exception {
        TVDetailsActivity activity = open("1");
        activity.findViewById(R.id.img_full_scr).performClick();
        // The screen's subscriber received the event: the player fills the screen in landscape.
        assertTrue(activity.fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_details).getVisibility());
        // Back while in full screen clears the flag and shows the details again.
        activity.onBackPressed();
        assertFalse(activity.fullScreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_details).getVisibility());
    }

    @Test
    public void favouriteToggleAndRecentStored() throws Exception {
        TVDetailsActivity activity = open("1");
        FavouriteStore store = new FavouriteStore(activity);
        // Before any click, the first entry of getFavourites(true) is the channel just opened,
        // with type "channel".
        assertEquals("1", store.getFavourites(true).get(0).getId());
        assertEquals("channel", store.getFavourites(true).get(0).getType());
        // Two clicks turn flagEnabled and the stored favourite on, then off again.
        activity.findViewById(R.id.btn_favourite).performClick();
        assertTrue(activity.flagEnabled);
        assertTrue(store.isFavourite("1", "channel"));
        activity.findViewById(R.id.btn_favourite).performClick();
        assertFalse(activity.flagEnabled);
        assertFalse(store.isFavourite("1", "channel"));
    }

    @Test
    public void relatedRowOpensChannelAndAllOpensRelatedAllChannelActivity() throws Exception {
        TVDetailsActivity activity = open("1");
        // The related list arrives after the channel, so it is waited for separately.
        waitFor(() -> activity.related.size() > 0);
        View row = activity.findViewById(R.id.lyt_related);
        RecyclerView list = row.findViewById(R.id.rv_itens);
        // Channel 8 is the other one of channel 1's category.
        assertEquals(1, list.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows, so findViewHolderForAdapterPosition(0) returns a
        // holder rather than null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slideRootLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("8", started.getStringExtra("Id"));

        row.findViewById(R.id.mb_category_more).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RelatedAllChannelActivity.class.getName(), started.getComponent().getClassName());
        // The "more" button passes the current channel's id, 1, not the id of a related channel.
        assertEquals("1", started.getStringExtra("Id"));
    }
}
