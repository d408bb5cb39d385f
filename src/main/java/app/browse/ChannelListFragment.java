/*
 * Shows live channels in a two-column grid and pages through them from the server. onCreateView
 * sets up the grid with GridSpanLookup3 and LoadMoreScrollListener2, then fetchResults posts
 * get_channels for currentPage, and ChannelResponseHandler receives this fragment. The state
 * fields are package-visible and shared with those helpers. items is the one list the adapter
 * wraps, firstLoad records whether the adapter exists yet, and reachedLastPage and currentPage
 * hold the paging state. updateList touches views and the adapter, so it must run on the main
 * thread after items changes.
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

import app.media.model.Settings;
import app.ui.adapter.ChannelAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Two-column grid of live channels, loaded page by page; tapping one opens its details.
 */
public class ChannelListFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The adapter keeps a reference to this list. Later pages must therefore be added to this same
     * object, not to a new list, for notifyDataSetChanged to show them.
     */
    ArrayList<Settings> items;
    ChannelAdapter adapter;
    private ProgressBar progressBar;
    LinearLayout notFoundLayout;
    boolean firstLoad = true;
    boolean reachedLastPage = false;
    /**
     * Page sent with each request, from 1. RefreshRunnable moves it on.
     */
    int currentPage = 1;

    /**
     * true hides the grid and the not-found layout; false shows the grid and leaves the not-found
     * layout as it is.
     */
    void showLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first non-empty result creates the adapter; later pages refresh it over the same list.
     */
    void updateList() {
        // An empty list shows the not-found layout and creates no adapter. firstLoad stays true,
        // so a later non-empty result will still build one.
        if (items.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        notFoundLayout.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            adapter = new ChannelAdapter(getActivity(), items);
            adapter.setOnItemClickListener(new TvItemClickListener(this));
            recyclerView.setAdapter(adapter);
        } else {
            // Rebinds the whole grid. This assumes items is still the list the adapter was built
            // with.
            adapter.notifyDataSetChanged();
        }
    }

    void fetchResults() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject jsonObj = (JsonObject) new Gson().toJsonTree(new API());
        jsonObj.addProperty("method_name", "get_channels");
        // currentPage is sent as a JSON number, so the first request sends page 1.
        jsonObj.addProperty("page", currentPage);
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new ChannelResponseHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_recyclerview, container, false);
        items = new ArrayList<>();
        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A fixed size lets RecyclerView skip re-measuring itself when the item count changes.
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridSpanLookup3(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener2(this, layoutManager));

        if (NetworkUtils.isConnected(getActivity())) {
            fetchResults();
        } else {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
