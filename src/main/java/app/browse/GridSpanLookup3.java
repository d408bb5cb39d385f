/*
 * Span lookup for the channel list grid. It asks the owner's adapter for each position's view
 * type, so that adapter must be set before the grid lays out.
 */
package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanLookup3 extends GridLayoutManager.SpanSizeLookup {
    final ChannelListFragment owner;

    GridSpanLookup3(ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        // view type 0 spans both columns
        return (owner.adapter.getItemViewType(position) != 0) ? 1 : 2;
    }
}
