package app.browse;

import android.content.Intent;

import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.util.RvOnClickListener;

class SeriesClickListener2 implements RvOnClickListener {

    final SearchResultsFragment2 fragment;

    SeriesClickListener2(SearchResultsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // position must index fragment.results. Only the series id is passed, under the same "Id" key
        // used for home items.
        String seriesId = fragment.results.get(position).getId();
        Intent intent = new Intent(fragment.getActivity(), SeriesDetailsActivity.class);
        intent.putExtra("Id", seriesId);
        fragment.startActivity(intent);
    }
}
