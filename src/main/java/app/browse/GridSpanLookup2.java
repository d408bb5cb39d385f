package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes for SeriesFragment's grid. Returning 3 fills a full row only when that grid has 3
 * spans.
 */
class GridSpanLookup2 extends GridLayoutManager.SpanSizeLookup {

    final SeriesFragment fragment;

    GridSpanLookup2(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    // Items with a non-zero view type take one column, the rest span the whole row
    @Override
    public int getSpanSize(int position) {
        if (this.fragment.adapter.getItemViewType(position) != 0) {
            return 1;
        }
        return 3;
    }
}
