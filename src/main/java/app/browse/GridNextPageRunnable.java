/*
 * Moves the SeriesFragment to its next page and loads it; GridScrollListener posts it when the
 * grid needs more items.
 */
package app.browse;

class GridNextPageRunnable implements Runnable {

    final GridScrollListener scrollListener;

    GridNextPageRunnable(GridScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        this.scrollListener.fragment.page += 1;
        this.scrollListener.fragment.loadSeries();
    }
}
