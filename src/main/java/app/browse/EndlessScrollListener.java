/*
 * Feeds endless scrolling for SearchResultsFragment. When the base class asks for more, it waits
 * one second and then loads the next page, unless the fragment has already seen an empty page.
 */
package app.browse;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privelor.util.EndlessRecyclerViewScrollListener;

class EndlessScrollListener extends EndlessRecyclerViewScrollListener {
    final SearchResultsFragment owner;

    EndlessScrollListener(SearchResultsFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.owner = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (!this.owner.reachedLastPage) {
            // new Handler() binds to the calling thread's Looper. LoadMoreRunnable raises the
            // fragment's page and requests it after 1000 ms.
            new Handler().postDelayed(new LoadMoreRunnable(this), 1000L);
        } else {
            this.owner.adapter.hideLoadingItem();
        }
    }
}
