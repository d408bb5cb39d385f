package com.privelor.auroraplus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.browse.ActionsFragment;
import app.browse.CategoryFragment;
import app.browse.ChannelListFragment;
import app.browse.ChromecastFragment;
import app.browse.FavouriteTabsFragment;
import app.browse.HomeFragment;
import app.browse.SeriesFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static MainActivity openMenu(MainActivity activity, int menuId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(menuId, 0);
        return activity;
    }

    @Test
    public void opensOnHomeAndTheMenuIconOpensTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_toolbar).getVisibility());

        MaterialToolbar homeToolbar = activity.findViewById(R.id.slide_toolbar);
        for (int i = 0; i < homeToolbar.getChildCount(); i++) {
            if (homeToolbar.getChildAt(i) instanceof ImageButton) {
                homeToolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in frame by frame as the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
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

        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
