/*
 * Supplies the related-movies screen's hooks to MovieGridActivity: the request names
 * get_related_movies and carries the movie id from the "Id" extra, and its load-more listener
 * hands each next page to RelatedMovieCountRunnable.
 */
package com.privelor.auroraplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

/**
 * Three-column grid of the movies related to the one in extra "Id", loaded page by page.
 */
public class RelatedAllMovieActivity extends MovieGridActivity {

    public RelatedAllMovieActivity() {
        super(R.string.title_related_movies);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_related_movies");
        // The extra is read again on every request, so every page asks about the same movie; a
        // missing extra adds a JSON null.
        json.addProperty("id", getIntent().getStringExtra("Id"));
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
            // A new runnable for each load-more, built over this listener.
            return new RelatedMovieCountRunnable(this);
        }
    }
}
