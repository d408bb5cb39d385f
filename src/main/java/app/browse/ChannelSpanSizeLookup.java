package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Assumes a three-span grid; other view types take one column each.
 */
class ChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchResultsFragment owner;

    ChannelSpanSizeLookup(SearchResultsFragment owner) {
        this.owner = owner;
    }

    // Items of view type 0 span the whole row of three columns
    @Override
    public int getSpanSize(int position) {
        return owner.adapter.getItemViewType(position) != 0 ? 1 : 3;
    }
}
