/*
 * Hosts a ViewPager with tabs for the favourites screen. The pager's pages come from a
 * TabPagerAdapter built on the child fragment manager, and the tabs are then spaced out with side
 * margins.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privelor.auroraplus.R;
import com.google.android.material.tabs.TabLayout;

public class FavouriteTabsFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_favourite, container, false);

        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The second setupWithViewPager call, after setupTabs has set the adapter, builds the tabs
        // from the adapter's page titles.
        this.tabLayout.setupWithViewPager(this.viewPager);

        setupTabs(this.viewPager);
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            // The first child of a TabLayout is its tab strip, and each child of that strip is one
            // tab view. The cast assumes margin layout params.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // 20 px left and right on each tab. requestLayout applies the new margins.
            p.setMargins(20, 0, 20, 0);
            tab.requestLayout();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupTabs(ViewPager viewPager) {
        // The child fragment manager nests the page fragments inside this one, so they live and
        // die with it.
        TabPagerAdapter adapter = new TabPagerAdapter(this, getChildFragmentManager());

        adapter.addFragment(new FavouriteSeriesFragment(), getString(R.string.menu_tv_series));

        viewPager.setAdapter(adapter);
    }
}
