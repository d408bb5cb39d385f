package app.browse;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privelor.util.EndlessRecyclerViewScrollListener;

class LoadMoreScrollListener extends EndlessRecyclerViewScrollListener {

    final SearchResultsFragment2 fragment;

    LoadMoreScrollListener(SearchResultsFragment2 fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // reachedLastPage is set once a page comes back empty. After that the footer is hidden
        // instead of fetching, and each fetch is delayed by 1 s.
        if (!fragment.reachedLastPage) {
            new Handler().postDelayed(new LoadMoreRunnable2(this), 1000);
        } else {
            fragment.resultsAdapter.hideLoading();
        }
    }
}
