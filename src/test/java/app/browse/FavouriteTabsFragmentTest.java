/*
 * Checks FavouriteTabsFragment with one favourite series and one favourite movie stored. It shows
 * a single tab whose page lists only the series together with its legend, and a tap on that row
 * opens SeriesDetailsActivity with the item's extras.
 */
package app.browse;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.data.FavouriteStore;
import app.media.model.Address;

import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The favourites tabs: one "Séries" tab with the favourite series (FavouriteSeriesFragment).
 */
public class FavouriteTabsFragmentTest extends ServerTest {

    @Test
    public void theSeriesTabListsFavouriteSeriesAndOpensOne() {
        // The favourites are stored before the fragment is shown, so the page reads them when it
        // is first built.
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        Address series = FavouriteFragmentTest.item("3", "series", "Lâmina Celeste");
        series.setLegend("Legendado");
        store.addFavourite(series);
        // The movie favourite must not appear on the series tab.
        store.addFavourite(FavouriteFragmentTest.item("1", "movie", "O Último Trem"));

        FavouriteTabsFragment tabs = Host.show(AppCompatActivity.class, new FavouriteTabsFragment());
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.tabLayout.getTabCount());
        assertEquals("Séries", tabs.tabLayout.getTabAt(0).getText().toString());
        // The tab page is the first child fragment of the tabs fragment, and it is present once
        // the looper has idled.
        FavouriteSeriesFragment page = (FavouriteSeriesFragment) tabs.getChildFragmentManager().getFragments().get(0);
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
        // The legend set on the entry shows on its row.
        assertEquals("Legendado", Host.text(Host.item(page.recyclerView, 0), R.id.tv_legend));

        Host.item(page.recyclerView, 0).performClick();
        Intent intent = Host.next(page);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("Id"));
        assertEquals("thumb-3", intent.getStringExtra("serie_thumb_image"));
        assertEquals("cover-3", intent.getStringExtra("serie_cover_image"));
        assertEquals("Lâmina Celeste", intent.getStringExtra("serie_name"));
    }
}
