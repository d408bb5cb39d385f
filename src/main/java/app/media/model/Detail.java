/*
 * Holds one movie entry of a server list, built by fromJson through the setters;
 * MovieDetailsActivity fills its related list with these and reads getId when one is tapped to
 * open that movie's own screen.
 */
package app.media.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One movie of a list.
 */
public class Detail {

    /**
     * All fields stay null until fromJson or a setter fills them.
     */
    private String id;
    private String movieTitle;
    private String moviePoster;
    private String languageName;
    /**
     * A colour string such as "#FF0000", behind the language label.
     */
    private String languageBackground;

    /**
     * Reads one movie of a server list: "id", "movie_title", "movie_poster", "language_name" and
     * "language_background" are all required; a missing one throws.
     */
    public static Detail fromJson(JSONObject object) throws JSONException {
        // Each getString throws JSONException when its key is missing, so no partly filled Detail
        // is ever returned; the caller's catch decides what happens to the rest of its list.
        Detail item = new Detail();
        item.setId(object.getString("id"));
        item.setMovieTitle(object.getString("movie_title"));
        item.setMoviePoster(object.getString("movie_poster"));
        item.setLanguageName(object.getString("language_name"));
        // The colour string is stored exactly as sent; nothing here checks its format.
        item.setLanguageBackground(object.getString("language_background"));
        return item;
    }

    /**
     * The movie's id, sent as "Id" to MovieDetailsActivity.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public void setMoviePoster(String moviePoster) {
        this.moviePoster = moviePoster;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageBackground() {
        return languageBackground;
    }

    public void setLanguageBackground(String languageBackground) {
        this.languageBackground = languageBackground;
    }
}
