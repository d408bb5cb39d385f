package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

/**
 * Sends card clicks to PopUpAds.showInterstitialAds with the holder's getAdapterPosition() and the adapter's
 * listener, both read when clicked.
 */
class ChannelAdClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ChannelAdapter.ChannelViewHolder holder;

    ChannelAdClickListener(ChannelAdapter adapter, ChannelAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.listener);
    }
}
