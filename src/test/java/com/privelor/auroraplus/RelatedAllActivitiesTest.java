/*
 * Opens each related-list screen with the id of an item that shares a category with exactly one
 * other item. It checks that this one item is shown, lets the delayed request for page 2 run, and
 * waits until the screen marks the end of its list. Tapping the row must then open the matching
 * details screen with the other item's id. A series with no related items must show the not-found
 * layout and never get an adapter.
 */
package com.privelor.auroraplus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three related lists against the replacement server: series 2 & 8, movies 1 & 8 and
 * channels 1 & 8 share a category, 6 items a page.
 */
public class RelatedAllActivitiesTest extends ServerTest {

    /**
     * setup() runs the lifecycle to resume, which sends the first page request; this helper does
     * not wait, so the callers do.
     */
    private static <T extends Activity> T open(Class<T> type, String id) {
        return Robolectric.buildActivity(type, new Intent().putExtra("Id", id)).setup().get();
    }

    /** Checks the one related item shown, then lets the scroll listener's delayed runnable ask for page 2. */
    private static RecyclerView showsOnly(Activity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both conditions are needed: the adapter can be set before the list has laid out a holder
        // for position 0.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        TextView shown = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slide_item_title);
        assertEquals(title, shown.getText().toString());
        // The footer came into view, so LoadMoreListener posted the next page one second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list;
    }

    private static Intent tapFirst(Activity activity, RecyclerView list) {
        // The click listener sits on slideRootLayout inside the row, so that view is clicked and
        // not the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slideRootLayout).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void seriesPagesToTheEndAndOpensTheSeries() throws Exception {
        RelatedAllSeriesActivity activity = open(RelatedAllSeriesActivity.class, "2");
        RecyclerView list = showsOnly(activity, "Ação Imediata");
        waitFor(() -> activity.endReached);
        // With the page counter at 2 and still one item, the second page added nothing, and that
        // is what set endReached.
        assertEquals(2, activity.page);
        assertEquals(1, activity.items.size());

        Intent intent = tapFirst(activity, list);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The screen opens the related item (8), not the series it was opened for (2).
        assertEquals("8", intent.getStringExtra("Id"));
        assertEquals("Ação Imediata", intent.getStringExtra("serie_name"));
    }

    @Test
    public void seriesWithoutRelatedShowsNotFound() throws Exception {
        RelatedAllSeriesActivity activity = open(RelatedAllSeriesActivity.class, "1");
        View notFound = activity.findViewById(R.id.lyt_not_found);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        // A null adapter shows that the screen never built a list for an empty answer.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void moviesPageToTheEndAndOpenTheMovie() throws Exception {
        RelatedAllMovieActivity activity = open(RelatedAllMovieActivity.class, "1");
        RecyclerView list = showsOnly(activity, "Resgate no Deserto");
        waitFor(() -> activity.endReached);
        assertEquals(2, activity.page);
        assertEquals(1, activity.items.size());

        Intent intent = tapFirst(activity, list);
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("Id"));
    }

    @Test
    public void channelsPageToTheEndAndOpenTheChannel() throws Exception {
        RelatedAllChannelActivity activity = open(RelatedAllChannelActivity.class, "8");
        RecyclerView list = showsOnly(activity, "Aurora Notícias");
        waitFor(() -> activity.endReached);
        assertEquals(2, activity.page);
        assertEquals(1, activity.items.size());

        Intent intent = tapFirst(activity, list);
        assertEquals(TVDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Id"));
    }
}
