/*
 * Grid item click handler for the category list. It takes the clicked category from the fragment's
 * list by position. It asks the main activity to show a SeriesFragment filtered by that category
 * id, titled "Series - " plus the category name. The activity's current selected menu and the TV
 * series menu id are passed along.
 */
package app.browse;

import app.media.model.Credentials;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;

class CategoryClickListener implements RvOnClickListener {
    final CategoryFragment fragment;

    CategoryClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // parseInt throws if the category id isn't numeric.
        Credentials cat = fragment.categories.get(position);
        ((MainActivity) fragment.requireActivity()).showFragment(SeriesFragment.newInstance(Integer.parseInt(cat.getId()), cat.getName()), "Series - " + cat.getName(), ((MainActivity) fragment.requireActivity()).getSelectedMenu(), R.id.menu_go_tv_series);
    }
}
