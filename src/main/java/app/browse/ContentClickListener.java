package app.browse;

import android.content.Intent;

import app.media.model.Address;

import com.privelor.auroraplus.MovieDetailsActivity;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.auroraplus.TVDetailsActivity;
import com.privelor.util.RvOnClickListener;

class ContentClickListener implements RvOnClickListener {

    final HomeFragment fragment;

    ContentClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // position must be a valid index into recentList.
        Address content = fragment.recentList.get(position);
        String contentId = content.getId();
        String contentType = content.getType();
        Class<?> targetActivity;
        // The type comes from getType. "movie" and "series" get their own screens, and any other
        // value opens TV details. A null type throws in the switch.
        switch (contentType) {
            case "movie":
                targetActivity = MovieDetailsActivity.class;
                break;
            case "series":
                targetActivity = SeriesDetailsActivity.class;
                break;
            default:
                targetActivity = TVDetailsActivity.class;
                break;
        }
        Intent intent = new Intent(fragment.getActivity(), targetActivity);
        intent.putExtra("Id", content.getId());
        // The same image is sent as both the thumb and the cover.
        intent.putExtra("serie_thumb_image", content.getCover());
        intent.putExtra("serie_cover_image", content.getCover());
        intent.putExtra("serie_name", content.getName());
        fragment.startActivity(intent);
    }
}
