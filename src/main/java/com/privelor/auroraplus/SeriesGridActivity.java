/*
 * Supplies the series-specific parts of PagedGridActivity's paged grid: how one JSON entry becomes
 * a Series, which adapter shows the shared items list, and what a tap on a card does.
 */
package com.privelor.auroraplus;

import android.content.Intent;

import app.media.model.Series;
import app.ui.adapter.PaginatedSeriesAdapter;

import com.privelor.util.Helper;
import com.privelor.util.RvOnClickListener;

import org.json.JSONObject;

/**
 * Three-column series grid; a tap opens SeriesDetailsActivity.
 */
public abstract class SeriesGridActivity extends PagedGridActivity<Series, PaginatedSeriesAdapter> {

    SeriesGridActivity(int titleId) {
        // titleId goes unchanged to PagedGridActivity, together with the column count.
        super(titleId, 3);
    }

    @Override
    Series parseItem(JSONObject object) {
        // An entry that carries a "msg" key gives null rather than a Series.
        return object.has("msg") ? null : Series.fromJson(object);
    }

    @Override
    PaginatedSeriesAdapter newAdapter() {
        PaginatedSeriesAdapter adapter = new PaginatedSeriesAdapter(this, items);
        // As SeriesClickListener: id, poster, cover and name go through Helper.getSerieIntent.
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes items, the same list the adapter was built on, so it matches
                // the tapped card.
                Series series = items.get(position);
                Intent intent = Helper.getSerieIntent(new Intent(SeriesGridActivity.this, SeriesDetailsActivity.class),
                        series.getId(), series.getPoster(), series.getCover(), series.getName());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    void hideFooter() {
        // The footer is the adapter's loading row.
        adapter.hideLoading();
    }
}
