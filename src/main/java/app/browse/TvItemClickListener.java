/*
 * Opens the TV details screen for a clicked channel, passing the id of the fragment's item at that
 * position as the "Id" extra.
 */
package app.browse;

import android.content.Intent;

import com.privelor.auroraplus.TVDetailsActivity;
import com.privelor.util.RvOnClickListener;

class TvItemClickListener implements RvOnClickListener {
    final ChannelListFragment owner;

    TvItemClickListener(ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        String id = owner.items.get(position).getId();

        Intent intent = new Intent(owner.getActivity(), TVDetailsActivity.class);
        intent.putExtra("Id", id);
        owner.startActivity(intent);
    }
}
