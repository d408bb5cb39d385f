/*
 * onCreateView sets up the empty grid and a FavouriteStore. onResume then asks the store for its
 * items with false and hands them to updateList, so the view must exist before the first resume.
 * FavouriteClickListener reads the favourites field by position, so that field must be the list
 * the current adapter shows.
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
import app.media.model.Address;
import app.ui.adapter.TvSeriesAdapter;

import com.privelor.auroraplus.R;

import java.util.ArrayList;

/**
 * Three-column grid of the recently viewed items, reloaded from the store on every resume.
 */
public class FavouriteFragment extends Fragment {


    public RecyclerView recyclerView;
    TvSeriesAdapter adapter;
    ArrayList<Address> favourites;
    FavouriteStore favouriteStore;
    TextView emptyText;

    /**
     * Builds a new adapter on each call rather than notifying the old one. Shows the empty text
     * when the adapter has no items.
     */
    private void updateList() {
        adapter = new TvSeriesAdapter(getActivity(), favourites);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FavouriteClickListener(this));

        if (adapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);
        favouriteStore = new FavouriteStore(getActivity());
        // Holds an empty list until the first onResume replaces it.
        favourites = new ArrayList<Address>();

        emptyText = v.findViewById(R.id.text_no);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the list reference rather than filling the old list, which is why updateList
        // builds a fresh adapter.
        favourites = favouriteStore.getFavourites(false);
        updateList();

    }


}
