/*
 * Marks the clicked row as the selected one in the subtitle adapter, using the position the list
 * reports.
 */
package app.browse;

import app.ui.adapter.SubTitleAdapter;

import com.privelor.util.RvOnClickListener;

class ChannelItemClickListener implements RvOnClickListener {
    final SubTitleAdapter adapter;

    ChannelItemClickListener(PlayerFragment owner, SubTitleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        adapter.setSelectedPosition(position);
    }
}
