package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.c_2 {
    final SearchResultsFragment2 owner;

    GridSpanLookup(SearchResultsFragment2 fragment) {
        this.owner = fragment;
    }

    @Override

    public int a(int position) {
        // A position where resultsAdapter.b returns 0 spans all 3 columns. Every other position
        // takes one column.
        return this.owner.resultsAdapter.b(position) != 0 ? 1 : 3;
    }
}
