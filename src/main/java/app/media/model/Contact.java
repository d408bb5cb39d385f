package app.media.model;

/**
 * One comment on a movie, as CommentAdapter shows it.
 */
public class Contact {

    /**
     * Name of the user who wrote the comment.
     */
    private String website;
    /**
     * The comment's text.
     */
    private String facebook;
    /**
     * The date of the comment, as the server writes it.
     */
    private String twitter;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
}
