/*
 * Hosts the app's screens in one container and switches them through showFragment, the single path
 * that records the drawer selection, checks the drawer entry, sets the toolbar title, replaces the
 * fragment and closes the drawer. Drawer picks, the back button and onCreate all go through it.
 * Banner ads are set up on create and removed on destroy.
 */
package com.privelor.auroraplus;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.privelor.util.AdmobHelper;
import com.privelor.util.BannerAds;

/**
 * The app's main screen: one screen at a time in the container, chosen from the navigation
 * drawer. Screens other than home share the toolbar in ll_toolbar; HomeFragment hides it and sets
 * its own toolbar as the action bar.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    MaterialToolbar toolbar;
    LinearLayout bannerLayout;
    /**
     * Id of the drawer entry the user last picked.
     */
    private int selectedMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        bannerLayout = findViewById(R.id.ll_banner);

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        navigationView.setNavigationItemSelectedListener(this);

        // Ads are initialised before the banner is requested into ll_banner.
        AdmobHelper.initMobileAd(this);
        BannerAds.ShowBannerAds(this, bannerLayout);

        // Home is shown on every create, re-creation included, with the home entry both selected
        // and checked.
        showFragment(new HomeFragment(), getString(R.string.menu_home), R.id.menu_go_home, R.id.menu_go_home);
    }

    /**
     * Replaces the shown screen. selectedMenu becomes the current drawer entry and menuId is the
     * entry checked in the drawer (a category's series check the series entry).
     */
    public void showFragment(Fragment fragment, String title, int selectedMenu, int menuId) {
        // selectedMenu and menuId differ only when a caller passes different values; drawer picks
        // and the home calls pass the same id twice.
        this.selectedMenu = selectedMenu;
        navigationView.setCheckedItem(menuId);
        setToolbarTitle(title);
        // replace drops whatever fragment was in the container and no back stack entry is added,
        // so back is handled by onBackPressed rather than by the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public int getSelectedMenu() {
        return selectedMenu;
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_go_category:
                fragment = new CategoryFragment();
                break;
            case R.id.menu_go_tv_series:
                fragment = SeriesFragment.newInstance(0, "");
                break;
            case R.id.menu_go_channels:
                fragment = new ChannelListFragment();
                break;
            case R.id.menu_go_favourite:
                fragment = new FavouriteTabsFragment();
                break;
            case R.id.menu_go_cast:
                fragment = new ChromecastFragment();
                break;
            case R.id.menu_go_more:
                fragment = new ActionsFragment();
                break;
            // Any unlisted id, the home entry included, falls back to a new HomeFragment.
            default:
                fragment = new HomeFragment();
                break;
        }
        // The entry's own title becomes the toolbar title, and its id is both the selection and
        // the checked entry.
        showFragment(fragment, item.getTitle().toString(), item.getItemId(), item.getItemId());
        // Returning true keeps the picked entry shown as selected.
        return true;
    }

    /**
     * HomeFragment's toolbar is the action bar while home is shown, so its menu icon arrives here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes an open drawer first; any other screen goes back to home, and home leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment)) {
            showFragment(new HomeFragment(), getString(R.string.menu_home), R.id.menu_go_home, R.id.menu_go_home);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is removed before the activity is torn down.
        BannerAds.removeBanner(bannerLayout);
        super.onDestroy();
    }
}
