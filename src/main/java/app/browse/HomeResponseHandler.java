/*
 * Loads the home screen from one JSON reply. onStart shows the loading layout. Success appends
 * banners, categories and recommended series to the fragment's lists and then calls updateViews. A
 * failed request or a JSON error hides the content and shows the not-found layout. Items are added
 * to the existing lists, so anything already in them stays.
 */
package app.browse;

import android.os.Handler;
import android.view.View;

import app.auth.AuthHelper;
import app.media.model.Banner;
import app.media.model.Credentials;
import app.media.model.Series;

import com.privelor.util.Helper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeResponseHandler extends AsyncHttpResponseHandler {

    final HomeFragment fragment;

    HomeResponseHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.nestedScrollView.setVisibility(View.GONE);
        fragment.notFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.nestedScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // Content appears at once, but the loading layout is hidden only after 300 ms. This is
        // posted before the token check, so it runs even when that check returns early.
        new Handler().postDelayed(() -> fragment.loadingLayout.setVisibility(View.GONE), 300);
        fragment.nestedScrollView.setVisibility(View.VISIBLE);
        String responseString = new String(bytes);
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            try {
                // An invalid token stops processing before any list is filled or updateViews runs.
                // An exception thrown by the check itself is only logged, and parsing continues.
                if (AuthHelper.isTokenInvalid(fragment.requireContext(), jsonObject)) return;
            } catch (Exception e) {
                Helper.log("erro no process token");
            }

            // All three sections sit under the LIVETV object. If banner, cat_list or
            // recommended_series is missing, a JSONException skips every later section and
            // updateViews.
            JSONObject sliderObject = jsonObject.getJSONObject("LIVETV");
            JSONArray slideList = sliderObject.getJSONArray("banner");
            // A missing key throws midway, so banners added before it stay in slideList and the
            // half-built item is dropped.
            for (int i = 0; i < slideList.length(); i++) {
                JSONObject object = slideList.getJSONObject(i);
                Banner item = new Banner();
                item.setSeriesId(object.getString("id"));
                item.setSeriesName(object.getString("title"));
                item.setSubtitle(object.getString("sub_title"));
                item.setImageUrl(object.getString("slide_image"));
                item.setThumb(object.getString("series_poster_thumb"));
                item.setThumbImdb(object.getString("series_thumb_imdb"));
                item.setCategory(object.getInt("series_category"));
                item.setType(object.getString("type"));
                item.setPhrase(object.getString("series_phrase"));
                fragment.slideList.add(item);
            }

            JSONArray categoryArray = sliderObject.getJSONArray("cat_list");
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject categoryObject = categoryArray.getJSONObject(i);
                Credentials category = new Credentials();
                category.setId(categoryObject.getString("cid"));
                category.setName(categoryObject.getString("category_name"));
                category.setImage(categoryObject.getString("category_image"));
                fragment.categoryList.add(category);
            }

            //recommended
            JSONArray jsonArray = sliderObject.getJSONArray("recommended_series");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries for which fromJson returns null are skipped.
                Series recommended = Series.fromJson(object);
                if (recommended != null) {
                    fragment.recommendList.add(recommended);
                }
            }

            //UI
            fragment.updateViews();

        } catch (JSONException e) {
            // Lists keep the items added before the error, but they are not redrawn.
            e.printStackTrace();
            fragment.nestedScrollView.setVisibility(View.GONE);
            fragment.notFoundLayout.setVisibility(View.VISIBLE);
        }
    }
}
