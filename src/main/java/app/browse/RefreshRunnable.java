package app.browse;

class RefreshRunnable implements Runnable {
    final LoadMoreScrollListener2 holder;

    RefreshRunnable(LoadMoreScrollListener2 listener) {
        this.holder = listener;
    }

    /**
     * Each run moves the owner's page forward by one before fetching, so two runs move it forward
     * by two.
     */
    @Override
    public void run() {
        holder.owner.currentPage++;
        holder.owner.fetchResults();
    }
}
