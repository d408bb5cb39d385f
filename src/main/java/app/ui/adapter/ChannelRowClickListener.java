/*
 * Handles a tap on a channel card by passing the adapter's context, the holder's current adapter
 * position and the adapter's click listener to PopUpAds.showInterstitialAds.
 */
package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

class ChannelRowClickListener implements View.OnClickListener {
  final ChannelAdapter2.ChannelHolder holder;
  final ChannelAdapter2 adapter;

  ChannelRowClickListener(ChannelAdapter2 adapter, ChannelAdapter2.ChannelHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View v) {
    // holder.getAdapterPosition() is read at tap time, not at bind time.
    PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.clickListener);
  }
}
