package com.privelor.auroraplus;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.model.Detail;
import app.ui.adapter.MovieAdapter2;

import com.google.gson.JsonObject;
import com.privelor.util.RvOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-column grid of the movies related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllMovieActivity extends PagedGridActivity<Detail, MovieAdapter2> {

    public RelatedAllMovieActivity() {
        super(R.layout.activity_related_all, R.string.title_related_movies, 3);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_movies");
        json.addProperty("id", getIntent().getStringExtra("Id"));
    }

    @Override
    Detail parseItem(JSONObject object) throws JSONException {
        if (object.has("msg")) return null;
        Detail item = new Detail();
        item.setId(object.getString("id"));
        item.setMovieTitle(object.getString("movie_title"));
        item.setMoviePoster(object.getString("movie_poster"));
        item.setLanguageName(object.getString("language_name"));
        item.setLanguageBackground(object.getString("language_background"));
        return item;
    }

    @Override
    MovieAdapter2 newAdapter() {
        MovieAdapter2 adapter = new MovieAdapter2(this, items);
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RelatedAllMovieActivity.this, MovieDetailsActivity.class);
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

    @Override
    LoadMoreListener newLoadMoreListener(GridLayoutManager layoutManager) {
        return new LoadMoreListener(this, layoutManager);
    }

    static class LoadMoreListener extends PageListener<RelatedAllMovieActivity> {

        LoadMoreListener(RelatedAllMovieActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new RelatedMovieCountRunnable(this);
        }
    }
}
