/*
 * Runs the series tab of a search against the test server. A fragment made for a query is shown,
 * and each scroll to the end of its list asks for the next page until the last page is reached.
 * The test then opens a result and checks the intent, and makes the view again to check that the
 * results survive. A query with no match must show the not-found layout and never create an
 * adapter.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The series results of a search, as SearchActivity shows them in its second tab: 8 of the
 * server's 9 series have an "o" in the title (accents ignored), 6 a page.
 */
public class SearchResultsFragment2Test extends ServerTest {

    /**
     * Marks the fragment as visible before it is shown, as the current tab of a pager would be,
     * then hosts it in a plain AppCompatActivity and returns it so tests can read its fields.
     */
    static SearchResultsFragment2 search(String text) {
        SearchResultsFragment2 fragment = SearchResultsFragment2.newInstance(text);
        fragment.setUserVisibleHint(true);
        return Host.show(AppCompatActivity.class, fragment);
    }

    @Test
    public void pagesThroughTheMatchingSeriesAndOpensOne() throws Exception {
        SearchResultsFragment2 fragment = search("o");
        waitFor(() -> fragment.resultsAdapter != null);
        // The first page holds 6 of the 8 matches; scrolling to the end asks for the next page,
        // which brings the remaining 2.
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.results.size() == 8);
        Host.scrollToEnd(fragment.recyclerView);
        // A further scroll asks for one more page, which brings no more matches, so currentPage
        // ends at 3 with reachedLastPage set.
        waitFor(() -> fragment.reachedLastPage);
        assertEquals(3, fragment.currentPage);

        // Position 7 is the last of the 8 results; its click is expected to start
        // SeriesDetailsActivity with series 9 as the Id extra.
        Host.item(fragment.recyclerView, 7).performClick();
        Intent intent = Host.next(fragment);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("Id"));

        // A view made again (as an off-screen page's is) shows the same results.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The new list gets 100 ms of main-looper time to bind its rows before position 7 is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(8, fragment.results.size());
        assertEquals(fragment.results.get(7).getName(), Host.text(Host.item(fragment.recyclerView, 7), R.id.slide_item_title));
    }

    @Test
    public void noMatchShowsNothingFound() throws Exception {
        SearchResultsFragment2 fragment = search("xyz");
        waitFor(() -> fragment.notFoundLayout.getVisibility() == View.VISIBLE);
        // With no match the adapter is never made, so it stays null.
        assertNull(fragment.resultsAdapter);
    }
}
