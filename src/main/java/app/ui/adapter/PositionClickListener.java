/*
 * On click, reports the position captured at construction to the TvSeriesAdapter's listener,
 * reading that listener field at click time.
 */
package app.ui.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final int position;
    final TvSeriesAdapter adapter;

    PositionClickListener(TvSeriesAdapter adapter, int pos) {
        this.position = pos;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
