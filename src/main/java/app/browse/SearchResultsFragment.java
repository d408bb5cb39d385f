/*
 * Shows paged search results in a three-column grid. The first request starts once, either from
 * onCreateView or from setUserVisibleHint, whichever finds the fragment both visible and created.
 * loadSearchResults posts the current page, and LiveTvResponseHandler appends the reply to items,
 * sets reachedLastPage on an empty page and calls updateList. EndlessScrollListener then requests
 * the next page through LoadMoreRunnable. These classes share items, adapter, page, firstLoad and
 * reachedLastPage through package-private fields.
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
import app.media.model.Detail;
import app.ui.adapter.MovieAdapter2;

import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SearchResultsFragment extends Fragment {

    public RecyclerView recyclerView;
    ArrayList<Detail> items;
    MovieAdapter2 adapter;
    private ProgressBar progressBar;

    /**
     * Last value passed to setUserVisibleHint. onCreateView reads it to decide whether to start
     * the first request.
     */
    boolean visibleToUser = false;
    /**
     * Set once the first request has been tried, even when offline, so neither entry point asks
     * again for this instance.
     */
    boolean loaded = false;
    /**
     * True until updateList first sees items. While it is set, LiveTvResponseHandler toggles the
     * spinner and updateList builds the adapter.
     */
    boolean firstLoad = true;
    LinearLayout notFoundLayout;

    String searchText;

    /**
     * Set when a response brings an empty list. EndlessScrollListener then stops scheduling loads.
     */
    boolean reachedLastPage = false;
    /**
     * Starts at 1. LoadMoreRunnable raises it before each later request.
     */
    int page = 1;

    public static SearchResultsFragment newInstance(String searchText) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Search", searchText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * true hides the list and the not-found view behind the spinner. false shows the list again
     * but leaves not-found as it was.
     */
    void showLoading(boolean loadingShow) {
        if (loadingShow) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.notFoundLayout.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * With no items the adapter is not created, so firstLoad stays true and the next non-empty
     * response builds it. The click listener is set again on every call.
     */
    final void updateList() {
        if (this.items.size() == 0) {
            this.notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.notFoundLayout.setVisibility(View.GONE);
        if (this.firstLoad) {
            this.firstLoad = false;
            this.adapter = new MovieAdapter2(getActivity(), this.items);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.setOnItemClickListener(new MovieClickListener(this));
    }

    final void loadSearchResults() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Gson turns a fresh API object into a JSON tree, and the request fields are added to it.
        // The whole text is then base64 encoded into the single "data" form field.
        com.google.gson.JsonObject liveHttpData = (com.google.gson.JsonObject) new com.google.gson.Gson()
                .toJsonTree(new API());
        liveHttpData.addProperty("method_name", "get_search_movies");
        liveHttpData.addProperty("search_text", this.searchText);
        // page is read at call time, so LoadMoreRunnable raises it before calling this.
        liveHttpData.addProperty("page", this.page);
        liveHttpData.addProperty("my_session_token", AuthHelper.getLoggedUser(requireContext()));
        params.put("data", API.toBase64(liveHttpData.toString()));

        // The post runs in the background and reports to LiveTvResponseHandler.
        client.post(Constant.API_URL, params, new LiveTvResponseHandler(this));
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_recyclerview, container, false);

        if (getArguments() != null) {
            this.searchText = getArguments().getString("Search");
        }
        // A view made again keeps this instance's results, as they are asked for only once.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.notFoundLayout = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new ChannelSpanSizeLookup(this));
        // On the first view, adapter is still null. On a new view for the same instance, this
        // reattaches the existing adapter and its items.
        this.recyclerView.setAdapter(this.adapter);
        // Starts the first request here only if the fragment was already marked visible. Otherwise
        // setUserVisibleHint starts it.
        if (this.visibleToUser && !this.loaded) {
            if (NetworkUtils.isConnected(getActivity())) {
                loadSearchResults();
            } else {
                Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            }
            this.loaded = true;
        }
        // Each new RecyclerView gets its own scroll listener tied to this grid's layout manager.
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager));
        return view;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
        // isAdded makes sure a context exists for the request. If the fragment is not added yet,
        // onCreateView starts the load later from visibleToUser.
        if (this.visibleToUser && isAdded() && !this.loaded) {
            if (NetworkUtils.isConnected(getActivity())) {
                loadSearchResults();
            } else {
                Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
            }
            this.loaded = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
