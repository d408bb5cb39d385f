/*
 * Gives items whose adapter view type is 0 a span of 2, and every other type a span of 1.
 */
package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CategoryFragment parent;

    GridSpanSizeLookup(CategoryFragment parent) {
        this.parent = parent;
    }

    @Override
    public int getSpanSize(int position) {

        return (parent.adapter.getItemViewType(position) == 0) ? 2 : 1;

    }

}
