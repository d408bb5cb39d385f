/*
 * Handles a tap on a movie card by passing the adapter's context, the holder's current adapter
 * position and the adapter's click listener to PopUpAds.showInterstitialAds.
 */
package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

class MovieRowClickListener implements View.OnClickListener {
  final MovieAdapter.MovieHolder holder;
  final MovieAdapter adapter;

  MovieRowClickListener(MovieAdapter movieAdapter, MovieAdapter.MovieHolder movieHolder) {
    this.adapter = movieAdapter;
    this.holder = movieHolder;
  }
  
  @Override
  public void onClick(View v) {
    // holder.getAdapterPosition() is read at tap time, not at bind time.
    PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.clickListener);
  }
}
