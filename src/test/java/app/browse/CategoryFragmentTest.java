/*
 * Exercises CategoryFragment inside Host.Main: it pages through every category on the server while
 * a second list runs, and then checks that a tap asks for the series screen of the right category.
 */
package app.browse;

import android.view.View;

import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The category grid pages through the server's 7 categories (6 a page) and opens the series of
 * the tapped one.
 */
public class CategoryFragmentTest extends ServerTest {

    @Test
    public void pagesToTheEndAndOpensTheTappedCategorysSeries() throws Exception {
        CategoryFragment fragment = Host.show(Host.Main.class, new CategoryFragment());
        // The adapter is set only once the first page has arrived.
        waitFor(() -> fragment.adapter != null);
        Host.scrollToEnd(fragment.recyclerView);
        // Another category list made since keeps its footer to itself.
        CategoryFragment other = Host.show(Host.Main.class, new CategoryFragment());
        waitFor(() -> other.adapter != null);
        Host.scrollToEnd(other.recyclerView);
        // Seven categories at six a page take two pages, and this waits for the second to land.
        waitFor(() -> fragment.categories.size() == 7);
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.endReached);
        assertEquals(3, fragment.page);
        // Position 7, right after the seven categories, is the footer, and its spinner is hidden
        // once the end is reached.
        assertEquals(View.GONE, Host.item(fragment.recyclerView, 7).findViewById(R.id.progressBar).getVisibility());

        fragment.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Position 1 has to be bound again after scrolling back, and it holds category id 2,
        // titled Ação.
        Host.item(fragment.recyclerView, 1).performClick();
        Host.Main main = (Host.Main) fragment.requireActivity();
        assertTrue(main.shown instanceof SeriesFragment);
        assertEquals(2, main.shown.getArguments().getInt("category"));
        assertEquals("Series - Ação", main.title);
        assertEquals(R.id.menu_go_tv_series, main.menuId);
    }
}
