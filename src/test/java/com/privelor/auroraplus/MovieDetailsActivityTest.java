/*
 * Drives MovieDetailsActivity against the local API server that ServerTest starts for each test.
 * Every test opens the screen with an "Id" extra and waits on the main looper until the movie has
 * loaded. It then taps a button and checks the views, the FavouriteStore contents or the Intent
 * the screen started. The controller field is shared between open and close, so every test here
 * calls open first and close always ends the screen in the same pause, stop, destroy order.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.EmbeddedImageFragment;
import app.browse.PlayerFragment;
import app.data.FavouriteStore;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieDetailsActivityTest extends ServerTest {

    /**
     * Set by open; close takes the same activity through the rest of its lifecycle.
     */
    private ActivityController<MovieDetailsActivity> controller;

    /** Destroying the screen releases its player and leaves the event bus. */
    @After
    public void close() {
        // JUnit runs a subclass's @After methods before the superclass's, so the screen is
        // destroyed while ServerTest's server is still up.
        controller.pause().stop().destroy();
    }

    /** Opens the screen as MovieClickListener does and waits for the movie. */
    private MovieDetailsActivity open(String id) throws Exception {
        Intent intent = new Intent().putExtra("Id", id);
        // setup() runs the lifecycle up to resume, which sends the movie request; its answer comes
        // back through the main looper, which waitFor keeps idling.
        controller = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup();
        MovieDetailsActivity activity = controller.get();
        // A non-null movie field marks that the server's answer has been applied to the screen.
        waitFor(() -> activity.movie != null);
        return activity;
    }

    private Fragment playerSection(MovieDetailsActivity activity) {
        // Pending fragment transactions commit only when the main looper runs, so the lookup
        // without this idle could miss the fragment the click just added.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.playerSection);
    }

    @Test
    public void showsMovieCommentsAndRelated() throws Exception {
        MovieDetailsActivity activity = open("1");
        // The related list arrives later than the movie, so the test waits for it on its own.
        waitFor(() -> activity.related.size() > 0);
        assertEquals("O Último Trem", ((TextView) activity.findViewById(R.id.tv_details_title)).getText().toString());
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        // Movie 1 has two comments in the server's data.
        assertEquals(2, comments.getAdapter().getItemCount());
        // Movie 8 is the other one of movie 1's category.
        RecyclerView related = activity.findViewById(R.id.lyt_related).findViewById(R.id.rv_itens);
        assertEquals(1, related.getAdapter().getItemCount());
        assertEquals("8", activity.related.get(0).getId());
    }

    @Test
    public void serverUrlPlaysInPlayerFragment() throws Exception {
        MovieDetailsActivity activity = open("1");
        activity.findViewById(R.id.btn_watch).performClick();
        Fragment player = playerSection(activity);
        assertTrue(player instanceof PlayerFragment);
        PlayerView view = player.requireView().findViewById(R.id.exoPlayerView);
        String url = view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
        // The expected URL uses this test's server port, so the screen must have built it from the
        // server's answer rather than from a fixed host.
        assertEquals("http://localhost:" + server.getPort() + "/media/movies/1.mp4", url);
    }

    @Test
    public void embeddedUrlPlayOpensEmbeddedPlayer() throws Exception {
        MovieDetailsActivity activity = open("7");
        // Movie 7 has an embedded stream, so the player section already shows the cover fragment
        // without any tap.
        Fragment cover = playerSection(activity);
        assertTrue(cover instanceof EmbeddedImageFragment);
        cover.requireView().findViewById(R.id.imagePlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmbeddedPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Only the suffix is checked, since the host part changes with the port.
        assertTrue(started.getStringExtra("streamUrl").endsWith("/embed/movies/7.html"));
    }

    @Test
    public void favouriteToggleAndRecentStored() throws Exception {
        MovieDetailsActivity activity = open("1");
        // Opening the screen has already stored movie 1 as recently viewed, so the first entry of
        // getFavourites(true) is that movie.
        FavouriteStore store = new FavouriteStore(activity);
        assertEquals("movie", store.getFavourites(true).get(0).getType());
        assertEquals("1", store.getFavourites(true).get(0).getId());
        // Two taps must toggle both the flag and the stored favourite, and the second tap must
        // undo the first.
        activity.findViewById(R.id.btn_favourite).performClick();
        assertTrue(activity.flagEnabled);
        assertTrue(store.isFavourite("1", "movie"));
        activity.findViewById(R.id.btn_favourite).performClick();
        assertFalse(activity.flagEnabled);
        assertFalse(store.isFavourite("1", "movie"));
    }

    @Test
    public void castOpensCastVideoActivity() throws Exception {
        MovieDetailsActivity activity = open("1");
        activity.findViewById(R.id.btn_cast).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("myVideoToCast").endsWith("/media/movies/1.mp4"));
    }

    @Test
    public void relatedAllOpensRelatedAllMovieActivity() throws Exception {
        MovieDetailsActivity activity = open("1");
        activity.findViewById(R.id.lyt_related).findViewById(R.id.mb_category_more).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RelatedAllMovieActivity.class.getName(), started.getComponent().getClassName());
        // The related screen gets the movie's own id, not a category id.
        assertEquals("1", started.getStringExtra("Id"));
    }
}
