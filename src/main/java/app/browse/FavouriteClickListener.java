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
        Address obj = fragment.favourites.get(position);
        String id = obj.getLabel();
        Class<?> detailsActivity;
        // "movie" and "series" open their own details screens; any other value opens the TV
        // details screen. A null city makes the switch throw.
        switch (obj.getCity()) {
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
        // Every details screen gets the same extra keys: thumb from state, cover from apartment,
        // name from street.
        intent.putExtra("Id", id);
        intent.putExtra("serie_thumb_image", obj.getState());
        intent.putExtra("serie_cover_image", obj.getApartment());
        intent.putExtra("serie_name", obj.getStreet());
        fragment.startActivity(intent);
    }
}
