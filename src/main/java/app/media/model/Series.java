/*
 * Holds one series entry and parses it from a server list object. fromJson reads the required keys
 * with getString and the optional ones with opt defaults, and turns any failure into a null return
 * instead of an exception. Callers must therefore check the result for null before using it.
 */
package app.media.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series of a list.
 */
public class Series {

    /**
     * id and name are null only on an object built without fromJson.
     */
    private String id;
    private String name;
    /**
     * Poster (thumbnail) image URL.
     */
    private String poster;
    /**
     * Wide cover image URL.
     */
    private String cover;
    /**
     * IMDb thumbnail URL; the lists show it before the poster when it is not empty.
     */
    private String thumbImdb;
    /**
     * Category id.
     */
    private int category;
    /**
     * Short text shown over the poster, such as "Novo"; "" for none.
     */
    private String status = "";

    /**
     * Reads one series of a server list: "id", "series_name" and "series_poster" are required,
     * "series_cover", "series_thumb_imdb", "series_category" and "series_status" may be missing.
     * Returns null when a required key is missing.
     */
    public static Series fromJson(JSONObject object) {
        try {
            Series series = new Series();
            series.setId(object.getString("id"));
            series.setName(object.getString("series_name"));
            series.setPoster(object.getString("series_poster"));
            // Missing optional strings become "", never null, so views can test isEmpty()
            // directly.
            series.setCover(object.optString("series_cover", ""));
            series.setThumbImdb(object.optString("series_thumb_imdb", ""));
            // A missing or non-numeric series_category becomes 0.
            series.setCategory(object.optInt("series_category", 0));
            series.setStatus(object.optString("series_status", ""));
            return series;
        } catch (JSONException e) {
            // Any JSONException from a required key lands here and the partly built Series is
            // dropped; for example an object without "series_poster" gives null although its id
            // and name were already read.
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbImdb() {
        return thumbImdb;
    }

    public void setThumbImdb(String thumbImdb) {
        this.thumbImdb = thumbImdb;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
