package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

/**
 * A row tap goes through PopUpAds.showInterstitialAds with the adapter's context and click
 * listener.
 */
class SeriesRowClickListener implements View.OnClickListener {
  final SeriesProgressAdapter adapter;
  final SeriesProgressAdapter.SeriesProgressHolder holder;

  SeriesRowClickListener(SeriesProgressAdapter seriesProgressAdapter, SeriesProgressAdapter.SeriesProgressHolder seriesProgressHolder) {
    this.adapter = seriesProgressAdapter;
    this.holder = seriesProgressHolder;
  }
  
  @Override
  public void onClick(View v) {
    // holder.getAdapterPosition() is read when the tap happens, not when the row was bound.
    PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.clickListener);
  }
}
