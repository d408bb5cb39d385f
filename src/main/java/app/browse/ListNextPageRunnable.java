/*
 * Increments the CategoryFragment's page and calls loadCategories for it; ListScrollListener posts
 * it one second after onLoadMore fires.
 */
package app.browse;

class ListNextPageRunnable implements Runnable {

    final ListScrollListener scrollListener;

    ListNextPageRunnable(ListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        this.scrollListener.fragment.page = this.scrollListener.fragment.page + 1;
        this.scrollListener.fragment.loadCategories();
    }
}
