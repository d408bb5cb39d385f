package app.media.model;

/**
 * One slide of the home banner, filled by HomeResponseHandler.
 */
public class Banner {

    /**
     * The series id (from "id"), sent as "Id" to SeriesDetailsActivity.
     */
    private String title;
    /**
     * The series name (from "title").
     */
    private String url;
    private String subtitle;
    /**
     * The slide's wide image ("slide_image").
     */
    private String imageUrl;
    /**
     * The series thumbnail ("series_poster_thumb").
     */
    private String badge;
    /**
     * The series IMDb thumbnail ("series_thumb_imdb"), shown before the badge when present.
     */
    private String tag;
    /**
     * The series category id.
     */
    private int index;
    /**
     * The kind of item ("type").
     */
    private String caption;
    /**
     * The series phrase shown under the title.
     */
    private String target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
