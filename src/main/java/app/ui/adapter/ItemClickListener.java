/*
 * Forwards a tap to the EpisodeCardAdapter's clickListener with the position fixed at bind time,
 * without going through PopUpAds.
 */
package app.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final int position;
  final EpisodeCardAdapter adapter;

  ItemClickListener(EpisodeCardAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    adapter.clickListener.onItemClick(position);
  }
}
