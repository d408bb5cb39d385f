/*
 * Runs the movie tab of a search against the test server. A fragment for "o" pages through its 7
 * matches in pages of 6. A second search fragment is opened and scrolled in between, to check that
 * one list's loading row does not end up in the other. The test then checks the last page number,
 * that the row after the last result no longer shows a spinner, and that tapping a result starts
 * MovieDetailsActivity with its id.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.privelor.auroraplus.MovieDetailsActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The movie results of a search, as SearchActivity shows them in its first tab: 7 of the
 * server's movies have an "o" in the title, 6 a page.
 */
public class SearchResultsFragmentTest extends ServerTest {

    @Test
    public void pagesThroughTheMatchingMoviesAndOpensOne() throws Exception {
        SearchResultsFragment fragment = SearchResultsFragment.newInstance("o");
        fragment.setUserVisibleHint(true);
        Host.show(AppCompatActivity.class, fragment);
        waitFor(() -> fragment.adapter != null);
        Host.scrollToEnd(fragment.recyclerView);
        // Another movie list made since keeps its loading item to itself.
        SearchResultsFragment other = SearchResultsFragment.newInstance("a");
        other.setUserVisibleHint(true);
        Host.show(AppCompatActivity.class, other);
        waitFor(() -> other.adapter != null);
        // The other list is scrolled to its end as well, so it is loading while the first one is.
        Host.scrollToEnd(other.recyclerView);
        waitFor(() -> fragment.items.size() == 7);
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.reachedLastPage);
        // Two fetches bring 6 and then 1 result, and a third brings none, so page ends at 3.
        assertEquals(3, fragment.page);
        // Position 7 is the row after the seventh result, the loading item, and its progress bar
        // must be hidden once the last page is reached.
        assertEquals(View.GONE, Host.item(fragment.recyclerView, 7).findViewById(R.id.progressBar).getVisibility());

        fragment.recyclerView.scrollToPosition(0);
        // After scrolling back to the top, the holder for position 1 is bound asynchronously, so
        // the test waits for it.
        waitFor(() -> fragment.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Sombras no Porão", Host.text(Host.item(fragment.recyclerView, 1), R.id.slide_item_title));
        Host.item(fragment.recyclerView, 1).performClick();
        Intent intent = Host.next(fragment);
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("Id"));
    }
}
