/*
 * Handles a tap on a series grid cell by handing the adapter's context, the holder's current
 * adapter position and the adapter's click listener to PopUpAds.showInterstitialAds.
 */
package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

class SeriesGridClickListener implements View.OnClickListener {
  final SeriesGridAdapter.SeriesGridHolder holder;
  final SeriesGridAdapter adapter;

  SeriesGridClickListener(SeriesGridAdapter seriesGridAdapter, SeriesGridAdapter.SeriesGridHolder seriesGridHolder) {
    this.adapter = seriesGridAdapter;
    this.holder = seriesGridHolder;
  }
  
  @Override
  public void onClick(View v) {
    // holder.getAdapterPosition() is read at tap time, not at bind time.
    PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.clickListener);
  }
}
