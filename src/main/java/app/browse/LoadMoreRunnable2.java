package app.browse;

class LoadMoreRunnable2 implements Runnable {

    final LoadMoreScrollListener outer;

    LoadMoreRunnable2(LoadMoreScrollListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The page is advanced before the fetch, so the fetch asks for the next page.
        outer.fragment.currentPage++;
        outer.fragment.fetchResults();
    }
}
