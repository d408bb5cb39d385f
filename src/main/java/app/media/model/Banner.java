/*
 * Plain data holder for one home banner slide. Every setter stores its value unchanged, and every
 * field is null, or 0 for category, until set. subtitle, category and type have setters but no
 * getters, so they cannot be read back from outside this class.
 */
package app.media.model;

/**
 * One slide of the home banner, filled by HomeResponseHandler.
 */
public class Banner {

    /**
     * The series id (from "id"), sent as "Id" to SeriesDetailsActivity.
     */
    private String seriesId;
    /**
     * The series name (from "title").
     */
    private String seriesName;
    private String subtitle;
    /**
     * The slide's wide image ("slide_image").
     */
    private String imageUrl;
    /**
     * The series thumbnail ("series_poster_thumb").
     */
    private String thumb;
    /**
     * The series IMDb thumbnail ("series_thumb_imdb"), shown before the thumbnail when present.
     */
    private String thumbImdb;
    /**
     * The series category id.
     */
    private int category;
    /**
     * The kind of item ("type").
     */
    private String type;
    /**
     * The series phrase shown under the title.
     */
    private String phrase;

    /**
     * Returns null until setSeriesId has been called; the id stays a string, matching the "Id"
     * extra it is sent as.
     */
    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Returns exactly what the setter stored, which is null when it was never set.
     */
    public String getThumbImdb() {
        return thumbImdb;
    }

    public void setThumbImdb(String thumbImdb) {
        this.thumbImdb = thumbImdb;
    }

    /**
     * Unlike the other fields this is an int, so the caller converts the server value before
     * passing it.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
