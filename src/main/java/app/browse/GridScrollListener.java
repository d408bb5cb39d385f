/*
 * Pages a SeriesFragment's grid. Each onLoadMore call schedules GridNextPageRunnable one second
 * later on a Handler bound to the calling thread's looper. Once the fragment has reached its last
 * page, it only hides the adapter's loading indicator.
 */
package app.browse;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privelor.util.EndlessRecyclerViewScrollListener;

class GridScrollListener extends EndlessRecyclerViewScrollListener {

    final SeriesFragment fragment;

    GridScrollListener(SeriesFragment seriesFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = seriesFragment;
    }

    @Override
    public void onLoadMore(int current_page, int totalItemCount) {
        if (!this.fragment.endReached) {
            new Handler().postDelayed(new GridNextPageRunnable(this), 1000);
        } else {
            fragment.adapter.hideLoading();
        }
    }
}
