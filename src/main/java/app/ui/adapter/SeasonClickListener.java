package app.ui.adapter;

import android.view.View;

/**
 * Keeps the holder rather than a position, and reads holder.getAdapterPosition() on each click.
 */
class SeasonClickListener implements View.OnClickListener {
    final SeasonAdapter adapter;
    final SeasonAdapter.SeasonViewHolder holder;
    SeasonClickListener(SeasonAdapter adapter, SeasonAdapter.SeasonViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.getAdapterPosition());
    }
}
