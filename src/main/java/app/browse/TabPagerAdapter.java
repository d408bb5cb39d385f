/*
 * Serves a fixed list of page fragments and their titles to a ViewPager. addFragment keeps the two
 * lists in step, so each position has both a page and a title.
 */
package app.browse;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    TabPagerAdapter(FavouriteTabsFragment fragment, androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
        // and rebuild it.
        return POSITION_NONE;
    }

    void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so each position always maps to the fragment that
        // was added there.
        return this.fragments.get(position);
    }
}
