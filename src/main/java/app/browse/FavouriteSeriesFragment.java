/*
 * Shows the favourite series from FavouriteStore in a three-column grid, with an empty-state text
 * when there are none. onCreateView wires the views and makes an empty list. Each onResume reloads
 * the favourites and rebuilds the adapter, so changes made on other screens appear when the user
 * returns. SeriesClickListener reads items from this fragment to open the tapped series.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FavouriteStore;
import app.media.model.Series;
import app.ui.adapter.TvSeriesAdapter2;

import com.privelor.auroraplus.R;

import java.util.ArrayList;

public class FavouriteSeriesFragment extends Fragment {

    public RecyclerView recyclerView;
    FavouriteStore database;

    TextView emptyText;

    /**
     * Replaced on each onResume. The adapter and SeriesClickListener both read this list, so they
     * stay in step.
     */
    ArrayList<Series> items;
    TvSeriesAdapter2 adapter;


    /**
     * A new adapter is built on each call, so the click listener must be attached again each time.
     * The empty text shows when adapter.getItemCount() returns 0.
     */
    private void updateList() {
        adapter = new TvSeriesAdapter2(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new SeriesClickListener(this));

        this.emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        this.database = new FavouriteStore(getActivity());
        this.items = new ArrayList<>();

        this.emptyText = (TextView) view.findViewById(R.id.text_no);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The host activity's layout must contain ll_toolbar, or findViewById returns null here.
        requireActivity().findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView picks up favourites added or removed while
        // the fragment was hidden.
        this.items = this.database.getFavouriteSeries();
        updateList();
    }
}
