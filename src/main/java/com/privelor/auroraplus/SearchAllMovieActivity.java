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
 * Three-column grid of every movie matching the text in extra "Search", loaded page by page.
 */
public class SearchAllMovieActivity extends PagedGridActivity<Detail, MovieAdapter2> {

    public SearchAllMovieActivity() {
        super(R.layout.activity_search_all, R.string.title_search_movies, 3);
    }

    @Override
    void putRequestFields(JsonObject json) {
        json.addProperty("method_name", "get_search_movies");
        json.addProperty("search_text", getIntent().getStringExtra("Search"));
    }

    @Override
    Detail parseItem(JSONObject objJson) throws JSONException {
        if (objJson.has("msg")) return null;
        Detail item = new Detail();
        item.setId(objJson.getString("id"));
        item.setMovieTitle(objJson.getString("movie_title"));
        item.setMoviePoster(objJson.getString("movie_poster"));
        item.setLanguageName(objJson.getString("language_name"));
        item.setLanguageBackground(objJson.getString("language_background"));
        return item;
    }

    @Override
    MovieAdapter2 newAdapter() {
        MovieAdapter2 adapter = new MovieAdapter2(this, items);
        // As MovieClickListener: the movie id goes as "Id".
        adapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchAllMovieActivity.this, MovieDetailsActivity.class);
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

    static class LoadMoreListener extends PageListener<SearchAllMovieActivity> {

        LoadMoreListener(SearchAllMovieActivity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }

        @Override
        Runnable nextPage() {
            return new SearchMovieCountRunnable(this);
        }
    }
}
