/*
 * Fills a CategoryFragment from the reply to a category-list request. The first load toggles the
 * fragment's loading state around the request. On success, the "LIVETV" array in the JSON reply
 * becomes Credentials entries appended to the fragment's categories, and updateList redraws the
 * list. An empty array marks the last page through endReached, which ListScrollListener checks
 * before asking for more. A failed request shows the not-found layout.
 */
package app.browse;

import android.view.View;

import app.media.model.Credentials;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryListResponseHandler extends AsyncHttpResponseHandler {

    final CategoryFragment fragment;

    CategoryListResponseHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.setLoading(false);
        fragment.notFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first load drives the fragment's loading state; later pages leave it alone.
        if (fragment.firstLoad) {
            fragment.setLoading(true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (fragment.firstLoad) {
            fragment.setLoading(false);
        }
        String response = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("LIVETV");
            // An empty page means paging is over: endReached stops further requests, and the
            // adapter's loading indicator is hidden if an adapter exists yet.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject categoryObject = jsonArray.getJSONObject(i);
                    // An element with a "status" key is a not-found marker rather than a category,
                    // so it only shows the not-found layout and the loop moves on.
                    if (categoryObject.has("status")) {
                        fragment.notFoundLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        Credentials recentCat = new Credentials();
                        // HomeFragment reads the id back as a number.
                        recentCat.setId(categoryObject.getString("cid"));
                        recentCat.setName(categoryObject.getString("category_name"));
                        recentCat.setImage(categoryObject.getString("category_image"));
                        fragment.categories.add(recentCat);
                    }
                }
            }
            else {
                fragment.endReached = true;
                if (fragment.adapter != null) {
                    fragment.adapter.hideLoading();
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        this.fragment.updateList();
    }
}
