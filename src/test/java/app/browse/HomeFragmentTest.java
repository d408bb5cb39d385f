/*
 * Tests HomeFragment inside Host.Main, which records the screens it is asked to show. The first
 * test waits for the banners, the recommended carousel and the category rows to fill from the
 * server. It then taps each kind of item and checks the intent that starts, follows a row's more
 * button, and times both carousels before and after the view is rebuilt. The second test fills
 * FavouriteStore with a recent movie and two watch positions, then checks the watching and recent
 * rows, their intents and the recent row's more button.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.Video;

import com.privelor.auroraplus.MovieDetailsActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home against the replacement server (3 banners, 4 recommended series, categories 1..7) and the
 * local store.
 */
public class HomeFragmentTest extends ServerTest {

    @Test
    public void showsBannersRecommendedAndCategoryRowsAndOpensTheirSeries() throws Exception {
        HomeFragment home = Host.show(Host.Main.class, new HomeFragment());
        RecyclerView action = home.actionLayout.findViewById(R.id.rv_itens);
        RecyclerView recents = home.recentsCategoryLayout.findViewById(R.id.rv_itens);
        // The three adapters are filled by separate answers, so the test waits until every one of
        // them is set.
        waitFor(() -> home.recommendViewPager.getAdapter() != null && action.getAdapter() != null
                && recents.getAdapter() != null);
        assertEquals(3, home.slideAdapter.getItemCount());
        assertEquals(4, home.recommendViewPager.getAdapter().getItemCount());
        assertEquals("Ação", Host.text(home.actionLayout, R.id.tv_home_category_title));
        assertEquals(3, action.getAdapter().getItemCount()); // series 2 and 8, then the loading footer
        assertEquals("Novos Episódios", Host.text(home.recentsCategoryLayout, R.id.tv_home_category_title));
        assertEquals("Estação Aurora", Host.text(Host.item(recents, 0), R.id.slide_item_title));

        // Page 0 of the recommended carousel is series 1, and the click is taken by the image
        // view.
        Host.page(home.recommendViewPager, 0).findViewById(R.id.iv_recommed_image).performClick();
        Intent intent = Host.next(home);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Id"));
        assertEquals("Caminhos de Pedra", intent.getStringExtra("serie_name"));

        // The play button on banner 1 opens the series with id 3.
        Host.page(home.slideViewPager, 1).findViewById(R.id.fab_slide_play).performClick();
        assertEquals("3", Host.next(home).getStringExtra("Id"));

        // Position 1 of the Ação row is series 8, the second of its two series.
        Host.item(action, 1).performClick();
        assertEquals("8", Host.next(home).getStringExtra("Id"));

        // The more button asks the activity for that category's series screen, and Host.Main
        // records the request.
        home.actionLayout.findViewById(R.id.mb_category_more).performClick();
        Host.Main main = (Host.Main) home.requireActivity();
        assertTrue(main.shown instanceof SeriesFragment);
        assertEquals("Series - Ação", main.title);
        assertEquals(R.id.menu_go_tv_series, main.menuId);

        // The recommended carousel moves on every 8 s, the banners every 10 s.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After 10 s the carousel, which steps every 8 s, has moved once, and the banners, which
        // step every 10 s, have moved once too.
        assertEquals(1, home.recommendViewPager.getCurrentItem());
        assertEquals(1, home.slideViewPager.getCurrentItem());

        // A view made again (the fragment detached and attached) moves at the same pace.
        home.getParentFragmentManager().beginTransaction().detach(home).commitNow();
        // Detaching destroys the view and attaching builds it again, so the pagers and their
        // timers are new, and the test waits for both adapters.
        home.getParentFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> home.recommendViewPager.getAdapter() != null && home.slideViewPager.getAdapter() != null);
        // Positions are read after the rebuild rather than assumed to be 0, so only a single step
        // in 10 s is checked.
        int recommended = home.recommendViewPager.getCurrentItem();
        int banner = home.slideViewPager.getCurrentItem();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(recommended + 1, home.recommendViewPager.getCurrentItem());
        assertEquals(banner + 1, home.slideViewPager.getCurrentItem());
    }

    @Test
    public void showsRecentAndWatchingRowsFromTheStoreAndOpensThem() throws Exception {
        // The store is filled before the fragment exists, so the rows read it when they are first
        // built.
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        Address movie = new Address();
        movie.setId("5");
        movie.setType("movie");
        movie.setName("Espada de Jade");
        store.addRecent(movie);
        // A series whose name holds an underscore, watched before the other.
        Video other = new Video();
        other.setId(901);
        other.setSeriesId(9);
        other.setTitle("Casa_Azul_0");
        // Saved first at 1000 of 2000, so this series is the older of the two watched.
        store.saveProgress(other, 1000, 2000);
        Video episode = new Video();
        episode.setId(103);
        episode.setSeriesId(1);
        episode.setTitle("Caminhos de Pedra_1");
        episode.setSeriesName("Caminhos de Pedra");
        // Saved last, so it leads the watching row, and 60000 of 240000 become the bar's progress
        // and max.
        store.saveProgress(episode, 60000, 240000);

        HomeFragment home = Host.show(Host.Main.class, new HomeFragment());
        waitFor(() -> home.recommendViewPager.getAdapter() != null);
        View watching = Host.item(home.watchingRecycler, 0);
        ProgressBar progress = watching.findViewById(R.id.pb_item_progress);
        assertEquals(240000, progress.getMax());
        assertEquals(60000, progress.getProgress());
        // The title is an S-number plus the series name, where the number is the title's trailing
        // number plus one. Casa_Azul_0 has no series name set, so it gives S1-Casa_Azul, cut only
        // at the last underscore.
        assertEquals("S2-Caminhos de Pedra", Host.text(watching, R.id.slide_item_title));
        assertEquals("S1-Casa_Azul", Host.text(Host.item(home.watchingRecycler, 1), R.id.slide_item_title));

        watching.performClick();
        Intent intent = Host.next(home);
        assertEquals(SeriesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Id"));
        // The extras pass on the episode itself and ask the details screen to start playing it.
        assertEquals(103, ((Video) intent.getParcelableExtra("current_viewed_episode")).getId());
        assertTrue(intent.getBooleanExtra("auto_play", false));

        // The recent row shows the stored movie, and a tap on it opens MovieDetailsActivity.
        assertEquals("Espada de Jade", Host.text(Host.item(home.recentRecycler, 0), R.id.slide_item_title));
        Host.item(home.recentRecycler, 0).performClick();
        intent = Host.next(home);
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("Id"));

        // The recent row's more button asks for the recently viewed screen.
        home.recentMoreButton.performClick();
        assertTrue(((Host.Main) home.requireActivity()).shown instanceof FavouriteFragment);
    }
}
