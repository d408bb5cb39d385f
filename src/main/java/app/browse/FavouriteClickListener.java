package app.browse;

import android.content.Intent;

import app.media.model.Address;

import com.privelor.auroraplus.MovieDetailsActivity;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.auroraplus.TVDetailsActivity;
import com.privelor.util.RvOnClickListener;

class FavouriteClickListener implements RvOnClickListener {
    final FavouriteFragment fragment;

    FavouriteClickListener(FavouriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        Address item = fragment.favourites.get(position);
        String id = item.getId();
        Class<?> detailsActivity;
        // "movie" and "series" open their own details screens; any other value opens the TV
        // details screen. A null type makes the switch throw.
        switch (item.getType()) {
            case "movie":
                detailsActivity = MovieDetailsActivity.class;
                break;
            case "series":
                detailsActivity = SeriesDetailsActivity.class;
                break;
            default:
                detailsActivity = TVDetailsActivity.class;
                break;
        }
        Intent intent = new Intent(fragment.getActivity(), detailsActivity);
        // Every details screen gets the same extra keys: thumb, cover and name.
        intent.putExtra("Id", id);
        intent.putExtra("serie_thumb_image", item.getThumb());
        intent.putExtra("serie_cover_image", item.getCover());
        intent.putExtra("serie_name", item.getName());
        fragment.startActivity(intent);
    }
}
