/*
 * Runs after LoadMoreScrollListener's 1 s delay. It advances the search fragment's page counter
 * first and then fetches results.
 */
package app.browse;

class LoadMoreRunnable2 implements Runnable {

    final LoadMoreScrollListener scrollListener;

    LoadMoreRunnable2(LoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.fragment.currentPage++;
        scrollListener.fragment.fetchResults();
    }
}
