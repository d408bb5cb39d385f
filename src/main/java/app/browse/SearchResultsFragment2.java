/*
 * Shows paged series search results in a three-column grid. The search text comes from the
 * "Search" argument. The first request waits until the fragment is both visible to the user and
 * has its view, whichever comes second, and hasRequested limits it to one per instance.
 * fetchResults posts get_search_series with the text and currentPage, and its reply goes to a
 * SeriesListResponseHandler. refreshResults then shows either the not-found layout or the results,
 * and LoadMoreScrollListener is attached for later pages.
 */
package app.browse;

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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchResultsFragment2 extends Fragment {

    String searchText;
    LinearLayout notFoundLayout;
    public RecyclerView recyclerView;
    ArrayList<Series> results;
    PaginatedSeriesAdapter resultsAdapter;
    private ProgressBar progressBar;
    /**
     * Last value given to setUserVisibleHint; onCreateView reads it to make a request whose
     * visibility came before the view existed.
     */
    boolean isVisibleToUser = false;
    /**
     * Set after the first attempt, online or not, so neither entry point requests again in this
     * instance; an attempt made offline leaves no later retry.
     */
    boolean hasRequested = false;
    /**
     * True until refreshResults first builds the adapter.
     */
    boolean isFirstLoad = true;
    boolean reachedLastPage = false;
    /**
     * Page number sent with each search request, starting at 1.
     */
    int currentPage = 1;

    public SearchResultsFragment2() {

    }

    public static SearchResultsFragment2 newInstance(String text) {
        SearchResultsFragment2 fragment = new SearchResultsFragment2();
        Bundle b = new Bundle();
        b.putString("Search", text);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Loading hides the list and the not-found layout. Finishing shows the list again and leaves
     * the not-found layout to refreshResults.
     */
    void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty list shows the not-found layout. The first non-empty call builds the adapter over
     * results and attaches it; later calls only call notifyDataSetChanged. For example, a first
     * page of 12 series builds the adapter, and a second page that brings results to 24 only
     * redraws.
     */
    void refreshResults(){
        if (results.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
            if (isFirstLoad){
                isFirstLoad = false;
                resultsAdapter = new PaginatedSeriesAdapter(getActivity(), results);
                recyclerView.setAdapter(resultsAdapter);
            }
            else {
                resultsAdapter.notifyDataSetChanged();
            }
            // The click listener is set again on each non-empty call.
            resultsAdapter.setOnItemClickListener(new SeriesClickListener2(this));
        }
    }

    void fetchResults(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        API api = new API();
        JsonObject jsonObj = (JsonObject) gson.toJsonTree(api);
        jsonObj.addProperty("method_name", "get_search_series");
        jsonObj.addProperty("search_text", searchText);
        jsonObj.addProperty("page", currentPage);
        jsonObj.addProperty("my_session_token", AuthHelper.getLoggedUser(requireContext()));
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new SeriesListResponseHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_recyclerview, container, false);
        if (getArguments() != null) {
            searchText = getArguments().getString("Search");
        }
        // A view made again keeps this instance's results, as they are asked for only once.
        if (results == null) {
            results = new ArrayList<>();
        }
        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        // resultsAdapter is still null for the first view; on a recreated view this reattaches the
        // adapter built earlier.
        recyclerView.setAdapter(resultsAdapter);
        // Covers the case where the fragment became visible before its view was made.
        if (isVisibleToUser && !hasRequested){
            if (!NetworkUtils.isConnected(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            } else {
                fetchResults();
            }
            hasRequested = true;
        }
        // Further pages are driven by LoadMoreScrollListener on this grid.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this,layoutManager));
        return view;
    }

    /**
     * Visibility hints can arrive before the fragment is attached; isAdded then defers the request
     * to onCreateView, and otherwise the first visible hint makes it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && !hasRequested && isAdded()) {
            if (!NetworkUtils.isConnected(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            } else {
                fetchResults();
            }
            hasRequested = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
