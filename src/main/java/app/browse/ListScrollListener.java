/*
 * Pages a CategoryFragment's list. Each onLoadMore call schedules ListNextPageRunnable one second
 * later on a Handler bound to the calling thread's looper. Once the fragment has reached its last
 * page, it only hides the adapter's loading indicator.
 */
package app.browse;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privelor.util.EndlessRecyclerViewScrollListener;

class ListScrollListener extends EndlessRecyclerViewScrollListener {

    final CategoryFragment fragment;

    ListScrollListener(CategoryFragment categoryFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = categoryFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (!fragment.endReached) {
            new Handler().postDelayed(new ListNextPageRunnable(this), 1000);
        } else {
            fragment.adapter.hideLoading();
        }
    }
}
