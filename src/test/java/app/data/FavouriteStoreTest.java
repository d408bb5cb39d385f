/*
 * Exercises FavouriteStore, which keeps favourites, recently viewed items and episode progress on
 * the device, under Robolectric with the test application as its context. The first test mixes
 * favourite and recent writes. It checks that the two lists stay apart, that getFavourites with
 * either flag returns the recents newest first with repeats kept once, and that removal goes by id
 * and type. The second test saves progress for two episodes and checks that a later save replaces
 * an episode's record and moves it to the front of getWatching.
 */
package app.data;

import app.media.model.Address;
import app.media.model.Video;

import com.privelor.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouriteStoreTest {

    /**
     * JUnit creates a fresh instance of the class for each test method, so each test gets its own
     * store object.
     */
    private final FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());

    private static Address item(String id, String type) {
        Address item = new Address();
        item.setId(id);
        item.setType(type);
        return item;
    }

    /**
     * Turns items into "id type" strings so a whole list can be compared with List.of in one
     * assertion.
     */
    private static List<String> ids(List<Address> items) {
        List<String> ids = new ArrayList<>();
        for (Address item : items) ids.add(item.getId() + " " + item.getType());
        return ids;
    }

    /** Both readers of the recently viewed items get them, the newest first, and no favourite. */
    @Test
    public void keepsFavouritesAndRecentsApartNewestFirst() {
        store.addFavourite(item("1", "series"));
        store.addFavourite(item("1", "movie"));
        store.addRecent(item("1", "series"));
        store.addRecent(item("2", "channel"));
        // Adding (1, series) again as a favourite and as a recent item: the recent list still
        // holds it once, now ahead of (2, channel), which was added after its first entry.
        store.addFavourite(item("1", "series"));
        store.addRecent(item("1", "series"));
        assertEquals(List.of("1 series", "2 channel"), ids(store.getFavourites(true)));
        assertEquals(List.of("1 series", "2 channel"), ids(store.getFavourites(false)));
        // Only one of the two favourites is a series; the other is (1, movie).
        assertEquals(1, store.getFavouriteSeries().size());

        // Removal takes both id and type, so (1, movie) stays a favourite, and the recent list is
        // left as it was.
        store.removeFavourite("1", "series");
        assertFalse(store.isFavourite("1", "series"));
        assertTrue(store.isFavourite("1", "movie"));
        assertEquals(List.of("1 series", "2 channel"), ids(store.getFavourites(true)));
    }

    @Test
    public void keepsTheLastProgressOfEachEpisodeTheLatestFirst() {
        Video first = new Video();
        first.setId(101);
        first.setSeriesId(1);
        Video second = new Video();
        second.setId(201);
        second.setSeriesId(2);
        store.saveProgress(first, 1000, 2480000);
        store.saveProgress(second, 2000, 2480000);
        // This second save of episode 101 replaces its watched position, 1000 becoming 3000, and
        // makes it the latest, so it leads getWatching ahead of 201 while the list still holds two
        // entries.
        store.saveProgress(first, 3000, 2480000);

        Video saved = store.getVideo(101);
        assertEquals(3000, saved.getWatched());
        assertEquals(2480000, saved.getLength());
        assertEquals(1, saved.getSeriesId());
        assertEquals(Constant.EPISODE_WATCHING, saved.getStatus());
        assertEquals(101, store.getWatching().get(0).getId());
        assertEquals(2, store.getWatching().size());
        // Episode 102 was never saved, so no Video comes back.
        assertNull(store.getVideo(102));
    }
}
