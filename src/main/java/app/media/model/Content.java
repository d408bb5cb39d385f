package app.media.model;

/**
 * One episode of a season, as EpisodeAdapter lists it.
 */
public class Content {

    /**
     * The episode's id, a whole number; FavouriteStore keeps its progress under it.
     */
    private String id;
    private String name;
    /**
     * The episode's own image URL, shown before the poster when not empty.
     */
    private String trailer;
    private String poster;
    /**
     * Address of the episode's video file, used for downloads.
     */
    private String slug;
    /**
     * True for the episode that is playing now.
     */
    private boolean favorite;
    /**
     * The stored progress of this episode, once EpisodeAdapter has found one.
     */
    private Video video;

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

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void attachVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
