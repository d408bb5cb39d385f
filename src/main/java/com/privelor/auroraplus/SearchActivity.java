/*
 * Takes a query, shows its results in two tabs and opens full lists. The keyboard's search action
 * and the search button both call search(), which trims the text, keeps it in searchText and
 * installs a fresh two-page adapter whose fragments receive that text; the see-all row then
 * appears. The three see-all buttons share one listener class that reads searchText only when
 * tapped, so each passes the latest accepted query.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.browse.SearchResultsFragment;
import app.browse.SearchResultsFragment2;

import com.google.android.material.tabs.TabLayout;

/**
 * Search box in the toolbar. Each search puts the text in two tabs, movies and series, and the
 * buttons open every match of one kind (movies, series or channels) in its own screen.
 */
public class SearchActivity extends AppCompatActivity {

    EditText searchInput;
    ViewPager viewPager;
    TabLayout tabLayout;
    View seeAllLayout;
    /**
     * The last non-empty, trimmed query; null until the first search, and unchanged when an empty
     * search is ignored.
     */
    String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        searchInput = findViewById(R.id.editText_search);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        seeAllLayout = findViewById(R.id.ll_see_all);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action lets
                // the EditText handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.button_all_movies).setOnClickListener(new SeeAllClickListener(SearchAllMovieActivity.class));
        findViewById(R.id.button_all_series).setOnClickListener(new SeeAllClickListener(SearchAllSeriesActivity.class));
        findViewById(R.id.button_all_channels).setOnClickListener(new SeeAllClickListener(SearchAllChannelActivity.class));
    }

    /**
     * A new adapter per search: the state adapter drops the previous text's fragments, so the tabs
     * always show the current text. An empty box changes nothing.
     */
    void search() {
        // Trimmed first, so a box holding only spaces counts as empty and is ignored.
        String text = searchInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        searchText = text;
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), searchText));
        // Run again for each new adapter so the tabs take their titles from its getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        seeAllLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens one of the SearchAll screens with the last searched text in extra "Search".
     */
    class SeeAllClickListener implements View.OnClickListener {
        final Class<?> target;

        SeeAllClickListener(Class<?> target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SearchActivity.this, target);
            // Holds null if tapped before any search, and the target screen then sends a null
            // search_text.
            intent.putExtra("Search", searchText);
            startActivity(intent);
        }
    }

    /**
     * Tab 0 lists the movies, tab 1 the series. The default behaviour hands each page its
     * setUserVisibleHint, which the result fragments wait for before loading.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed for this adapter; a new query builds a new adapter instead of changing it.
         */
        final String text;

        SearchPagerAdapter(FragmentManager fragmentManager, String text) {
            super(fragmentManager);
            this.text = text;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the series list; getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                return SearchResultsFragment.newInstance(text);
            }
            return SearchResultsFragment2.newInstance(text);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same split as getItem: 0 takes the movies title, 1 the series title.
            return getString(position == 0 ? R.string.tab_movies : R.string.menu_tv_series);
        }
    }
}
