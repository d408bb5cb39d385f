package app.browse;

import androidx.fragment.app.Fragment;

// Placeholder shell: being written.
public class ChannelListFragment extends Fragment {
    java.util.ArrayList<app.media.model.Settings> items;
    app.ui.adapter.ChannelAdapter adapter;
    boolean firstLoad, reachedLastPage;
    int currentPage;
    android.view.View notFoundLayout;
    void showLoading(boolean show) { }
    void updateList() { }
    void fetchResults() { }
}
