/*
 * Opens each search-all screen with a "Search" extra and pages through the grid as a user would.
 * pages waits for the first page of six, scrolls to the end, runs the one-second delayed load and
 * waits for the full count, with the page counter at 2. A tap on the first cell must then open the
 * matching details screen with that item's id, and for series also its name and cover.
 */
package com.privelor.auroraplus;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * SearchAllMovieActivity, SearchAllSeriesActivity and SearchAllChannelActivity: 6 matches a page,
 * the second page comes one second after the end of the grid shows, and a tap opens the details.
 */
public class SearchAllActivitiesTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> type, String text) {
        // The screens read the query from the "Search" extra.
        Intent intent = new Intent().putExtra("Search", text);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for the first page, scrolls to the end of the grid as a user would, lets
     * LoadMoreListener's one-second delay pass, then waits for the second page.
     */
    private static void pages(RecyclerView list, List<?> items, int total, Callable<Integer> page) throws Exception {
        // A full first page holds six items, so the second page can only hold total minus six.
        waitFor(() -> items.size() == 6);
        // Lets delayed work from the first page run before scrolling, so the scroll acts on a list
        // that is already laid out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Scrolling far past the end brings the footer into view, which is what makes
        // LoadMoreListener post the next page.
        list.scrollBy(0, 10000);
        // Runs the request LoadMoreListener posted with its one-second delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> items.size() == total);
        assertEquals(2, (int) page.call());
    }

    private static Intent tapFirst(Activity activity, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slideRootLayout).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moviesListAndPage() throws Exception {
        SearchAllMovieActivity activity = open(SearchAllMovieActivity.class, "o");
        // "o" matches seven movies, six on page 1 and one on page 2.
        pages(activity.recyclerView, activity.items, 7, () -> activity.page);
        TextView title = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slide_item_title);
        // The first cell is still the first match after paging, so page 2 was appended and did not
        // replace page 1.
        assertEquals("O Último Trem", title.getText().toString());
        Intent next = tapFirst(activity, activity.recyclerView);
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("Id"));
    }

    @Test
    public void seriesListAndPage() throws Exception {
        SearchAllSeriesActivity activity = open(SearchAllSeriesActivity.class, "a");
        // "a" matches nine series: six, then three.
        pages(activity.recyclerView, activity.items, 9, () -> activity.page);
        Intent next = tapFirst(activity, activity.recyclerView);
        assertEquals(SeriesDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("Id"));
        assertEquals("Caminhos de Pedra", next.getStringExtra("serie_name"));
        // The cover extra must be exactly the item's cover string, not only a matching suffix.
        assertEquals(activity.items.get(0).getCover(), next.getStringExtra("serie_cover_image"));
    }

    @Test
    public void channelsListAndPage() throws Exception {
        SearchAllChannelActivity activity = open(SearchAllChannelActivity.class, "a");
        pages(activity.recyclerView, activity.items, 7, () -> activity.page);
        Intent next = tapFirst(activity, activity.recyclerView);
        assertEquals(TVDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("Id"));
    }
}
