/*
 * Plain data holder for one comment. Each field starts null, the getters return what the setters
 * stored, and the date is kept as text and never parsed.
 */
package app.media.model;

/**
 * One comment on a movie, as CommentAdapter shows it.
 */
public class Contact {

    /**
     * Name of the user who wrote the comment.
     */
    private String userName;
    /**
     * The comment's text.
     */
    private String text;
    /**
     * The date of the comment, as the server writes it.
     */
    private String date;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
