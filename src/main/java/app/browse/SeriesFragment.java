/*
 * Shows a three-column grid of series requested page by page, optionally filtered by one category.
 * newInstance stores a positive category id and name in the arguments, and onCreate reads them
 * back. onCreateView builds the grid and, when online, calls loadSeries, which posts a
 * Base64-encoded JSON request with the page, the category and the session token.
 * SeriesResponseHandler appends the parsed series to the shared list and then calls updateList.
 * The list and paging fields are package-visible so that handler and the scroll listener can reach
 * them.
 */
package app.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AuthHelper;
import app.media.model.Series;
import app.ui.adapter.PaginatedSeriesAdapter;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SeriesFragment extends Fragment {

    public RecyclerView recyclerView;
    PaginatedSeriesAdapter adapter;
    ArrayList<Series> series;
    private ProgressBar progressBar;
    LinearLayout notFoundLayout;
    /**
     * True until updateList first sees a non-empty list. The response handler toggles the loading
     * view only while it is set.
     */
    boolean firstLoad = true;
    boolean endReached = false; // Track if we've reached the end of the list
    int page = 1; // Track current page
    /**
     * 0 means no category filter; it is set only from the arguments in onCreate.
     */
    private int categoryId = 0;
    private String categoryName = "";


    /**
     * An id of 0 or less leaves the fragment without arguments, dropping the name too, so it lists
     * all series. For example, newInstance(5, "Drama") filters on 5 and titles the toolbar "Series
     * - Drama".
     */
    public static SeriesFragment newInstance(int categoryId, String name) {
        SeriesFragment fragment = new SeriesFragment();
        if (categoryId > 0) {
            Bundle args = new Bundle();
            args.putInt("category", categoryId);
            args.putString("category_name", name);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Passing true shows only the progress bar. Passing false hides it and shows the grid but
     * leaves the not-found layout as it was.
     */
    final void setLoading(boolean value) {
        if (value) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an empty list only the not-found layout is shown. Otherwise the first non-empty call
     * creates the adapter over the series list, and later calls only notify it, so appended items
     * appear without a new adapter.
     */
    final void updateList() {
        if (series.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
            if (firstLoad) {
                firstLoad = false;
                adapter = new PaginatedSeriesAdapter(getActivity(), series, true);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Set again on each non-empty update. It reads the series list by position when
            // clicked, so that list must stay the one the adapter shows.
            adapter.setOnItemClickListener(position -> {

                final Series selectedSeries = series.get(position);
                String id = selectedSeries.getId();
                // Sends the id, cover and name to SeriesDetailsActivity; no thumb image extra is
                // passed from here.
                Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("serie_cover_image", selectedSeries.getCover());
                intent.putExtra("serie_name", selectedSeries.getName());
                startActivity(intent);

            });
        }
    }

    final void loadSeries() {
        // requireContext throws when the fragment is detached. The catch below swallows that along
        // with any other error, and then no request is sent.
        try {
            Context ctx = requireContext();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            API api = new API();
            // Serializes a fresh API object to a JSON tree and adds the method name and page, so
            // the request carries API's fields plus these.
            com.google.gson.JsonObject jsonObj = (com.google.gson.JsonObject) new com.google.gson.Gson().toJsonTree(api);
            jsonObj.addProperty("method_name", "get_series");
            jsonObj.addProperty("page", page);
            
            // Add category filter if provided
            if (categoryId > 0) {
                jsonObj.addProperty("category", categoryId);
            }
            
            // Add authentication token
            jsonObj.addProperty("my_session_token", AuthHelper.getLoggedUser(ctx));

            // The whole JSON text is Base64-encoded and sent as the single form field data.
            String secureCode = API.toBase64(jsonObj.toString());
            requestParams.put("data", secureCode);

            // The reply goes to SeriesResponseHandler, which is given this fragment and updates
            // its list and flags.
            client.post(Constant.API_URL, requestParams, new SeriesResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments are read here, before onCreateView, so the category filter and name are set when
     * the first request and toolbar title are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("category", 0);
            categoryName = getArguments().getString("category_name", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.row_recyclerview, container, false);

        // Created before loadSeries runs, so the response handler always has a list to append to.
        series = new ArrayList<Series>();

        notFoundLayout = v.findViewById(R.id.lyt_not_found);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        int noOfColumns = 3;

        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), noOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        // Span sizes come from GridSpanLookup2, which is given this fragment.
        layoutManager.setSpanSizeLookup(new GridSpanLookup2(this));

        // Offline, no request is sent: only a toast shows and the grid stays empty.
        if (NetworkUtils.isConnected(getActivity())) {
            loadSeries();
        } else {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }

        // The scroll listener gets this fragment and the layout manager, and is added whether or
        // not the first load ran.
        recyclerView.addOnScrollListener(new GridScrollListener(this, layoutManager));

        // Only a category-filtered list retitles and shows the toolbar; the unfiltered list leaves
        // the toolbar as it is.
        if (categoryId > 0) {
            ((MainActivity) requireActivity()).setToolbarTitle("Series - " + categoryName);
            requireActivity().findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
