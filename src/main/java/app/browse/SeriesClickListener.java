/*
 * Opens SeriesDetailsActivity for a tapped favourite series. Helper.getSerieIntent puts the series
 * id, poster, cover and name into the intent.
 */
package app.browse;

import android.content.Intent;

import app.media.model.Series;

import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.util.Helper;
import com.privelor.util.RvOnClickListener;

class SeriesClickListener implements RvOnClickListener {
    final FavouriteSeriesFragment fragment;

    SeriesClickListener(FavouriteSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the fragment's current items, which is the same list the adapter was
        // built from in updateList.
        Series selectedSeries = this.fragment.items.get(position);
        Intent intent = Helper.getSerieIntent(new Intent(this.fragment.getActivity(), SeriesDetailsActivity.class), selectedSeries.getId(), selectedSeries.getPoster(), selectedSeries.getCover(), selectedSeries.getName());
        this.fragment.startActivity(intent);
    }
}
