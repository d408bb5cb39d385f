/*
 * Sends a movie-card tap to PopUpAds.showInterstitialAds, with the adapter's context and click
 * listener and the holder's position read at click time.
 */
package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

class AdClickListener implements View.OnClickListener {

    final MovieAdapter2.MovieViewHolder holder;
    final MovieAdapter2 adapter;

    AdClickListener(MovieAdapter2 adapter, MovieAdapter2.MovieViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {
        PopUpAds.showInterstitialAds(this.adapter.context, this.holder.getAdapterPosition(), this.adapter.clickListener);
    }
}
