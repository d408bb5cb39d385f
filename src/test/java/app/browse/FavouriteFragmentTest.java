/*
 * Tests FavouriteFragment inside a bare AppCompatActivity. The grid starts empty, picks up items
 * written to FavouriteStore once the activity pauses and resumes, and builds a details intent from
 * the tapped item. The item helper also builds the entries for FavouriteTabsFragmentTest.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.data.FavouriteStore;
import app.media.model.Address;

import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;
import com.privelor.auroraplus.TVDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The recently viewed grid reads the store again whenever the screen comes back, lists no
 * favourite, and opens the details screen of an item's type.
 */
public class FavouriteFragmentTest extends ServerTest {

    /**
     * The thumb and cover are derived from the id, so id 3 gives thumb-3 and cover-3, and intents
     * can be checked against the id alone.
     */
    public static Address item(String id, String type, String name) {
        Address item = new Address();
        item.setId(id);
        item.setType(type);
        item.setName(name);
        item.setThumb("thumb-" + id);
        item.setCover("cover-" + id);
        return item;
    }

    @Test
    public void showsTheViewedItemsWhenBackAndOpensTheirDetails() {
        FavouriteFragment fragment = Host.show(AppCompatActivity.class, new FavouriteFragment());
        // With nothing stored yet, the empty text is shown.
        assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());

        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.addRecent(item("1", "series", "Caminhos de Pedra"));
        store.addRecent(item("3", "channel", "Anime Mix"));
        store.addFavourite(item("5", "movie", "Espada de Jade"));
        // Pausing and resuming drives the fragment's resume, which reads the store again, and
        // idling lets the list refresh.
        Host.controller.pause().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, fragment.emptyText.getVisibility());
        // Only the two recents count, and the one added last, Anime Mix, comes first.
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals("Anime Mix", Host.text(Host.item(fragment.recyclerView, 0), R.id.slide_item_title));
        Host.item(fragment.recyclerView, 0).performClick();
        Intent intent = Host.next(fragment);
        // A channel-type item opens TVDetailsActivity, with its id, images and name as extras.
        assertEquals(TVDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("Id"));
        assertEquals("thumb-3", intent.getStringExtra("serie_thumb_image"));
        assertEquals("cover-3", intent.getStringExtra("serie_cover_image"));
        assertEquals("Anime Mix", intent.getStringExtra("serie_name"));
    }
}
