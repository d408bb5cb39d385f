/*
 * Searches from SearchActivity and follows the results through the tabs. The movies tab fragment
 * must list two titles. Selecting the second tab brings up the series fragment. The "see all"
 * channels button must open SearchAllChannelActivity with the search text trimmed.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.SearchResultsFragment;
import app.browse.SearchResultsFragment2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTest {

    /**
     * Returns the first attached fragment of that type, or null while none is attached yet;
     * waitFor keeps looping on that null.
     */
    private static <T extends Fragment> T find(SearchActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Titles shown in a result list. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out child views are read, not adapter items, so the list reflects what is on
        // screen; rows without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.slide_item_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void searchShowsMoviesAndSeriesInTabsAndOpensEveryChannelMatch() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_search)).setText(" or ");
        activity.findViewById(R.id.button_search).performClick();

        waitFor(() -> find(activity, SearchResultsFragment.class) != null
                && titles(find(activity, SearchResultsFragment.class).recyclerView).size() == 2);
        assertTrue(titles(find(activity, SearchResultsFragment.class).recyclerView).contains("Amor em Lisboa"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // A second on the main looper's clock lets any delayed work queued by the tab switch run
        // before the series list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> titles(find(activity, SearchResultsFragment2.class).recyclerView).contains("Órbita Zero"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_see_all).getVisibility());
        activity.findViewById(R.id.button_all_channels).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAllChannelActivity.class.getName(), next.getComponent().getClassName());
        // " or " arrives as "or", so the text is trimmed before it is passed on.
        assertEquals("or", next.getStringExtra("Search"));
    }
}
