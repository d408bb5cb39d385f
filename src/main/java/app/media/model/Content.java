/*
 * Data holder for one episode row. Besides the server fields it carries two pieces of screen
 * state, the playing flag and the attached progress Video. These stay false and null until they
 * are set.
 */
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
    private String image;
    private String poster;
    /**
     * Address of the episode's video file, used for downloads.
     */
    private String videoUrl;
    /**
     * True for the episode that is playing now.
     */
    private boolean playing;
    /**
     * The stored progress of this episode, once EpisodeAdapter has found one.
     */
    private Video video;

    public String getId() {
        return id;
    }

    /**
     * The id is a string here, while Video ids and FavouriteStore.getVideo use an int, so matching
     * the two needs a conversion.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Replaces any progress already attached, and passing null detaches it.
     */
    public void attachVideo(Video video) {
        this.video = video;
    }

    /**
     * null means no progress has been attached yet, not that the episode was never watched.
     */
    public Video getVideo() {
        return video;
    }
}
