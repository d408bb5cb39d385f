/*
 * Mutable holder for one subtitle choice: its id, its shown title and the subtitle file address.
 * Playlist writes and reads these three strings in that order when it is parcelled.
 */
package app.media.model;

/**
 * One subtitle choice of the player's settings dialog. An id of "0" means the video is played
 * alone, without a subtitle track.
 */
public class FilterOption {

    private String id;
    private String title;
    /**
     * Address of the subtitle file (SubRip).
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
