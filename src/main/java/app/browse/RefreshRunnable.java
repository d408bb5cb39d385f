/*
 * Increments the listener owner's currentPage and then calls its fetchResults, in that order.
 */
package app.browse;

class RefreshRunnable implements Runnable {
    final LoadMoreScrollListener2 listener;

    RefreshRunnable(LoadMoreScrollListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.currentPage++;
        listener.owner.fetchResults();
    }
}
