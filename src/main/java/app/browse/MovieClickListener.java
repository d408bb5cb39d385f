/*
 * Opens MovieDetailsActivity for a tapped search result. The detail screen gets the result's id as
 * the "Id" extra.
 */
package app.browse;

import android.content.Intent;

import app.media.model.Detail;

import com.privelor.auroraplus.MovieDetailsActivity;
import com.privelor.util.RvOnClickListener;

class MovieClickListener implements RvOnClickListener {
    final SearchResultsFragment fragment;

    MovieClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onItemClick(int position) {
        // The extra sent as "Id" is the item's getId(). position indexes fragment.items.
        Detail selectedMovie = this.fragment.items.get(position);
        String streamId = selectedMovie.getId();
        // The fragment must still be attached: getActivity supplies the context and startActivity
        // is called through the fragment.
        Intent intent = new Intent(this.fragment.getActivity(), MovieDetailsActivity.class);
        intent.putExtra("Id", streamId);
        this.fragment.startActivity(intent);
    }
}
