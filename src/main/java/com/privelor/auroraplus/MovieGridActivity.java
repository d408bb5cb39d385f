/*
 * Base for the three-column movie screens: it turns each page entry into a Detail, builds
 * MovieAdapter2 over the shared items list with a tap that opens the details screen, and hides the
 * adapter's loading footer when paging ends. Subclasses add only the request fields and the
 * load-more listener.
 */
package com.privelor.auroraplus;

import android.content.Intent;

import app.media.model.Detail;
import app.ui.adapter.MovieAdapter2;

import com.privelor.util.RvOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-column movie grid; a tap opens MovieDetailsActivity.
 */
public abstract class MovieGridActivity extends PagedGridActivity<Detail, MovieAdapter2> {

    MovieGridActivity(int titleId) {
        super(titleId, 3);
    }

    @Override
    Detail parseItem(JSONObject object) throws JSONException {
        // An entry carrying "msg" becomes null, which loadData skips, so it never reaches items.
        return object.has("msg") ? null : Detail.fromJson(object);
    }

    @Override
    MovieAdapter2 newAdapter() {
        MovieAdapter2 adapter = new MovieAdapter2(this, items);
        // As MovieClickListener: the movie id goes as "Id".
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MovieGridActivity.this, MovieDetailsActivity.class);
                intent.putExtra("Id", items.get(position).getId());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    void hideFooter() {
        adapter.hideLoadingItem();
    }
}
