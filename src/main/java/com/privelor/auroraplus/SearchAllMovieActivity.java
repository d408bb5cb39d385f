/*
 * Supplies a movie grid screen with its title, a request naming method "get_search_movies" with
 * the intent's search text, and a paging listener whose nextPage builds a fresh
 * SearchMovieCountRunnable around itself.
 */
package com.privelor.auroraplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

/**
 * Three-column grid of every movie matching the text in extra "Search", loaded page by page.
 */
public class SearchAllMovieActivity extends MovieGridActivity {

    public SearchAllMovieActivity() {
        super(R.string.title_search_movies);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_search_movies");
        // If the intent carries no "Search" extra, getStringExtra gives null and Gson stores
        // search_text as JSON null.
        json.addProperty("search_text", getIntent().getStringExtra("Search"));
    }

    @Override
    LoadMoreListener newLoadMoreListener(GridLayoutManager layoutManager) {
        return new LoadMoreListener(this, layoutManager);
    }

    static class LoadMoreListener extends PageListener<SearchAllMovieActivity> {

        LoadMoreListener(SearchAllMovieActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            // Each call makes a new runnable, so no runnable instance is reused between pages.
            return new SearchMovieCountRunnable(this);
        }
    }
}
