/*
 * Shows a two-column grid of categories requested page by page from the server. onCreateView sets
 * up the grid and, when online, calls loadCategories, which posts a Base64-encoded JSON request
 * whose reply goes to a CategoryListResponseHandler. The list, adapter and paging fields are
 * package-visible. Each helper built here (response handler, span lookup, scroll listener) is
 * given this fragment and can reach them. updateList switches between the not-found layout and the
 * grid.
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

import app.media.model.Credentials;
import app.ui.adapter.CategoryAdapter;

import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    CategoryAdapter adapter;
    ArrayList<Credentials> categories;
    private ProgressBar progressBar;
    LinearLayout notFoundLayout;
    /**
     * Stays true until updateList first sees a non-empty list and creates the adapter.
     */
    boolean firstLoad = true;
    boolean endReached = false; // Track if we've reached the end of the list
    int page = 1; // Track current page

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
     * creates the adapter over the categories list, and later calls only notify it of changes.
     */
    final void updateList() {
        if (categories.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
            if (firstLoad) {
                firstLoad = false;
                adapter = new CategoryAdapter(getActivity(), categories);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Set again on every non-empty update. The listener reads the categories list by
            // position, so that list must stay the one the adapter shows.
            adapter.setOnItemClickListener(new CategoryClickListener(this));
        }
    }

    final void loadCategories() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        API api = new API();
        // Serializes a fresh API object to a JSON tree and adds the method name and current page,
        // so each request carries API's fields plus these two.
        com.google.gson.JsonObject jsonObj = (com.google.gson.JsonObject) new com.google.gson.Gson().toJsonTree(api);
        jsonObj.addProperty("method_name", "get_category");
        jsonObj.addProperty("page", page);

        // The whole JSON text is Base64-encoded and sent as the single form field data.
        String secureCode = API.toBase64(jsonObj.toString());
        requestParams.put("data", secureCode);

        client.post(Constant.API_URL, requestParams, new CategoryListResponseHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.row_recyclerview, container, false);

        // Created before loadCategories runs; each new view starts from an empty list.
        categories = new ArrayList<Credentials>();

        notFoundLayout = v.findViewById(R.id.lyt_not_found);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        int noOfColumns = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), noOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        // Span sizes come from GridSpanSizeLookup, which is given this fragment.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));

        // Offline, no request is sent at all: only a toast shows and the grid stays empty.
        if (NetworkUtils.isConnected(getActivity())) {
            loadCategories();
        } else {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }

        // The scroll listener is added whether or not the first load ran.
        recyclerView.addOnScrollListener(new ListScrollListener(this, layoutManager));

        // The toolbar is looked up in the activity, not in this view, so the activity layout must
        // contain ll_toolbar.
        requireActivity().findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);

        return v;
    }
}
