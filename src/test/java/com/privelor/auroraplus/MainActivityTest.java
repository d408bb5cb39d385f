/*
 * Drives MainActivity, which swaps screens in fragment_container, against the test server. The
 * helpers read the current fragment after idling the main looper, choose drawer entries through
 * the navigation menu, and read titles from list rows. The tests cover the start on Home and
 * opening the drawer from Home's own toolbar. They also cover each menu entry's screen, toolbar
 * title and selected id, the way back to Home and then out, and the recently viewed row on Home
 * with its "more" list. The recent items are written through FavouriteStore either before the
 * activity starts or while it runs.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.browse.ActionsFragment;
import app.browse.CategoryFragment;
import app.browse.ChannelListFragment;
import app.browse.ChromecastFragment;
import app.browse.FavouriteFragment;
import app.browse.FavouriteFragmentTest;
import app.browse.FavouriteTabsFragment;
import app.browse.HomeFragment;
import app.browse.SeriesFragment;
import app.data.FavouriteStore;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    /**
     * Fragment commits run later on the main looper, so the looper is idled before the container
     * is read; otherwise the previous screen could still be found.
     */
    static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * performIdentifierAction runs the entry's selection as a tap would, without opening the
     * drawer; the activity is returned so calls can be chained.
     */
    static MainActivity openMenu(MainActivity activity, int menuId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(menuId, 0);
        return activity;
    }

    @Test
    public void opensOnHomeAndTheMenuIconOpensTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home has its own toolbar, slide_toolbar, so the shared ll_toolbar is hidden there.
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_toolbar).getVisibility());

        MaterialToolbar homeToolbar = activity.findViewById(R.id.slide_toolbar);
        // The toolbar's navigation button is not reached by id here, so every ImageButton child of
        // Home's toolbar is clicked.
        for (int i = 0; i < homeToolbar.getChildCount(); i++) {
            if (homeToolbar.getChildAt(i) instanceof ImageButton) {
                homeToolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in frame by frame as the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms give one second in total, each idle step followed by a draw so
        // the slide can advance.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachMenuEntryOpensItsScreenUnderItsTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        // The three arrays are read in step: entry i must show screens[i] under titles[i]; Home
        // comes last, so the loop also checks coming back to it from another screen.
        int[] entries = {R.id.menu_go_category, R.id.menu_go_tv_series, R.id.menu_go_channels,
                R.id.menu_go_favourite, R.id.menu_go_cast, R.id.menu_go_more, R.id.menu_go_home};
        Class<?>[] screens = {CategoryFragment.class, SeriesFragment.class, ChannelListFragment.class,
                FavouriteTabsFragment.class, ChromecastFragment.class, ActionsFragment.class, HomeFragment.class};
        String[] titles = {"Categorias", "Séries", "Canais", "Favoritos", "Transmitir", "Mais", "Início"};
        for (int i = 0; i < entries.length; i++) {
            openMenu(activity, entries[i]);
            assertEquals(screens[i], shown(activity).getClass());
            assertEquals(titles[i], toolbar.getTitle().toString());
            assertEquals(entries[i], activity.getSelectedMenu());
        }
    }

    @Test
    public void backReturnsHomeAndBackOnHomeFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMenu(activity, R.id.menu_go_channels);
        assertTrue(shown(activity) instanceof ChannelListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_toolbar).getVisibility());

        // From a drawer screen, back returns to Home instead of leaving the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // On Home, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Idles first so the list has bound its rows; position is a child index, which matches the
     * adapter position only while the list is scrolled to the top.
     */
    static String title(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return ((TextView) list.getChildAt(position).findViewById(R.id.slide_item_title)).getText().toString();
    }

    /** Taps the recently viewed row's "more", which works once Home's sections have loaded. */
    static void openRecentList(MainActivity activity) throws Exception {
        // The recommended-series pager getting an adapter is taken as the sign that Home's
        // sections have loaded, after which the history row's "more" button works.
        ViewPager2 recommended = activity.findViewById(R.id.vp_recommend_series);
        waitFor(() -> recommended.getAdapter() != null);
        activity.findViewById(R.id.lytHomeHistory).findViewById(R.id.mb_category_more).performClick();
    }

    /** Hidden while nothing was viewed, the recently viewed row shows on coming back to Home. */
    @Test
    public void recentRowShowsOnHomeAfterViewing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View row = controller.get().findViewById(R.id.lytHomeHistory);
        assertEquals(View.GONE, row.getVisibility());

        // The store is written while the activity runs, and the row was hidden at start because
        // nothing had been viewed.
        FavouriteStore store = new FavouriteStore(controller.get());
        store.addRecent(FavouriteFragmentTest.item("5", "movie", "Espada de Jade"));
        store.addRecent(FavouriteFragmentTest.item("1", "series", "Caminhos de Pedra"));
        // Home is expected to refresh the row on resume, so a pause and resume shows the two new
        // items.
        controller.pause().resume();
        assertEquals(View.VISIBLE, row.getVisibility());
        // The series was added last, so it comes first in the row, the newest first.
        assertEquals("Caminhos de Pedra", title(row.findViewById(R.id.rv_itens), 0));
    }

    /** The row's "more" lists the recently viewed items, not the favourites, and opens them. */
    @Test
    public void recentMoreListsTheViewedItems() throws Exception {
        // Here the items are stored before the activity is built, so Home reads them on its first
        // load; the favourite must stay out of the recent list.
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.addRecent(FavouriteFragmentTest.item("5", "movie", "Espada de Jade"));
        store.addRecent(FavouriteFragmentTest.item("1", "series", "Caminhos de Pedra"));
        store.addFavourite(FavouriteFragmentTest.item("3", "series", "Lâmina Celeste"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRecentList(activity);

        FavouriteFragment recent = (FavouriteFragment) shown(activity);
        assertEquals("Vistos recentemente", ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the two recent items are counted; favourite series 3 is left out.
        assertEquals(2, recent.recyclerView.getAdapter().getItemCount());
        assertEquals("Caminhos de Pedra", title(recent.recyclerView, 0));
        // Child 1 is the movie, which was added first, so its click opens MovieDetailsActivity
        // with id 5.
        recent.recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("Id"));
    }

    /** A drawer screen chosen after the recently viewed list keeps its toolbar; Home its own bar. */
    @Test
    public void drawerScreenAfterTheRecentListShowsItsToolbar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRecentList(activity);
        assertTrue(shown(activity) instanceof FavouriteFragment);

        // Choosing a drawer entry while the recent list is shown must bring back ll_toolbar, with
        // the entry's title and a navigation icon.
        openMenu(activity, R.id.menu_go_channels);
        assertTrue(shown(activity) instanceof ChannelListFragment);
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_toolbar).getVisibility());
        assertEquals("Canais", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());

        // Going Home again hides ll_toolbar, as Home uses its own toolbar.
        openMenu(activity, R.id.menu_go_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_toolbar).getVisibility());
    }
}
