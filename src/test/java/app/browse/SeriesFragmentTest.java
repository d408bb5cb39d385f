/*
 * Checks the series grid against the test server. With category 0, it pages through all 9 series
 * in pages of 6 and opens one, passing its id, name and cover address in the intent. With category
 * 2, it lists only that category's two series and, hosted in Host.Main, shows the toolbar.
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

import static org.junit.Assert.assertEquals;

/**
 * The series grid: all 9 series of the server in pages of 6, or those of one category.
 */
public class SeriesFragmentTest extends ServerTest {

    @Test
    public void pagesThroughAllSeriesAndOpensTheTappedOne() throws Exception {
        // Category 0 with an empty name gives the grid without a filter.
        SeriesFragment fragment = Host.show(AppCompatActivity.class, SeriesFragment.newInstance(0, ""));
        waitFor(() -> fragment.adapter != null);
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.series.size() == 9);
        // Pages 1 and 2 bring 6 and 3 series; this extra scroll asks for one more page, after
        // which endReached is set and page ends at 3.
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.endReached);
        assertEquals(3, fragment.page);

        fragment.recyclerView.scrollToPosition(0);
        // Idling lets the grid bind the rows at the top again before position 2 is clicked.
        ShadowLooper.idleMainLooper();
        Host.item(fragment.recyclerView, 2).performClick();
        Intent intent = Host.next(fragment);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("Id"));
        assertEquals("Lâmina Celeste", intent.getStringExtra("serie_name"));
        assertEquals("http://localhost:" + server.getPort() + "/img/series/3/cover.jpg",
                intent.getStringExtra("serie_cover_image"));
    }

    @Test
    public void aCategoryListsOnlyItsSeriesAndShowsTheToolbar() throws Exception {
        // The activity here is Host.Main rather than a plain AppCompatActivity, because the
        // ll_toolbar checked below is looked up in the hosting activity.
        SeriesFragment fragment = Host.show(Host.Main.class, SeriesFragment.newInstance(2, "Ação"));
        waitFor(() -> fragment.adapter != null);
        Host.scrollToEnd(fragment.recyclerView);
        waitFor(() -> fragment.endReached);
        assertEquals(2, fragment.series.size());
        assertEquals("8", fragment.series.get(1).getId());
        assertEquals(View.VISIBLE, fragment.requireActivity().findViewById(R.id.ll_toolbar).getVisibility());
    }
}
