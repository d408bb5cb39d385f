package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchResultsFragment2 owner;

    GridSpanLookup(SearchResultsFragment2 fragment) {
        this.owner = fragment;
    }

    @Override

    public int getSpanSize(int position) {
        // A position where resultsAdapter.getItemViewType returns 0 spans all 3 columns. Every other position
        // takes one column.
        return this.owner.resultsAdapter.getItemViewType(position) != 0 ? 1 : 3;
    }
}
