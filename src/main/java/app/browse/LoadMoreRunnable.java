/*
 * Runs one delayed page load for an EndlessScrollListener's fragment. It raises page before
 * loadSearchResults reads it.
 */
package app.browse;

class LoadMoreRunnable implements Runnable {
    final EndlessScrollListener scrollListener;

    LoadMoreRunnable(EndlessScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        this.scrollListener.owner.page++;
        this.scrollListener.owner.loadSearchResults();
    }
}
