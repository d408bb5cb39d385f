package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

/**
 * Shows an interstitial ad through PopUpAds and passes it the adapter's click listener for the
 * actual item click.
 */
class AdClickListener implements View.OnClickListener {

    final app.ui.adapter.MovieAdapter2.MovieViewHolder holder;
    final MovieAdapter2 adapter;

    AdClickListener(app.ui.adapter.MovieAdapter2 movieAdapter2, app.ui.adapter.MovieAdapter2.MovieViewHolder movieViewHolder) {
        this.adapter = movieAdapter2;
        this.holder = movieViewHolder;

    }

    @Override
    public void onClick(View view) {
        PopUpAds.showInterstitialAds(this.adapter.context, this.holder.getAdapterPosition(), this.adapter.clickListener);
    }
}
