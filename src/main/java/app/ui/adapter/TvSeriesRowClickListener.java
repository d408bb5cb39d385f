package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

/**
 * A row tap goes through PopUpAds.showInterstitialAds with the adapter's context and click
 * listener.
 */
class TvSeriesRowClickListener implements View.OnClickListener {
  final TvSeriesAdapter2.TvSeriesHolder holder;
  final TvSeriesAdapter2 adapter;

  TvSeriesRowClickListener(TvSeriesAdapter2 adapter, TvSeriesAdapter2.TvSeriesHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View v) {
    // holder.getAdapterPosition() is read at tap time, so a recycled holder gives its current value.
    PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.clickListener);
  }
}
