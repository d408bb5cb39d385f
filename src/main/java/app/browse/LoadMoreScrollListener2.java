/*
 * When the list nears its end, posts RefreshRunnable to run after 1000 ms unless the fragment has
 * reached its last page; in that case it only hides the adapter's loading row.
 */
package app.browse;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privelor.util.EndlessRecyclerViewScrollListener;

class LoadMoreScrollListener2 extends EndlessRecyclerViewScrollListener {
    final ChannelListFragment owner;

    LoadMoreScrollListener2(ChannelListFragment owner, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (! owner.reachedLastPage) {
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        } else {
            owner.adapter.hideLoading();
        }
    }
}
