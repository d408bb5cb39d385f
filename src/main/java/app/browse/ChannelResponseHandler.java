/*
 * Parses the HTTP reply for a page of live TV channels, appends each channel entry as a Settings
 * object to the owning fragment's item list, then has the fragment refresh its list. The loading
 * indicator shows on start and hides on success only while the fragment's firstLoad flag is set; a
 * failure hides it regardless and shows the not-found layout.
 */
package app.browse;

import android.view.View;

import app.media.model.Settings;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelResponseHandler extends AsyncHttpResponseHandler {
    final ChannelListFragment owner;

    ChannelResponseHandler(ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.firstLoad) {
            owner.showLoading(true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (owner.firstLoad) {
            owner.showLoading(false);
        }

        String res = new String(response);

        try {
            JSONObject jObject = new JSONObject(res);
            // If the "LIVETV" array is absent, the JSONException skips every item, yet updateList
            // below still runs.
            JSONArray channels = jObject.getJSONArray("LIVETV");

            if (channels.length() > 0) {
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject item = channels.getJSONObject(i);

                    // Entries with "status" show the not-found layout, entries with "msg" are
                    // skipped, and the rest become list items.
                    if (item.has("status")) {
                        owner.notFoundLayout.setVisibility(View.VISIBLE);
                    } else if (!item.has("msg")) {
                        Settings setting = new Settings();
                        setting.setId(item.getString("id"));
                        setting.setTitle(item.getString("channel_title"));
                        setting.setLogo(item.getString("channel_thumbnail"));
                        owner.items.add(setting);
                    }
                }
            } else {
                // An empty array marks the last page, which LoadMoreScrollListener2 checks before
                // asking for more.
                owner.reachedLastPage = true;

                if (owner.adapter != null) {
                    owner.adapter.hideLoading();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        owner.updateList();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        owner.showLoading(false);
        owner.notFoundLayout.setVisibility(View.VISIBLE);
    }
}
