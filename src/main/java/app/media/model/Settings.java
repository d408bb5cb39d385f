package app.media.model;

/**
 * One live channel of a list: its id in key, its name in title and its logo URL in label.
 */
public class Settings {

    private String key;
    private String title;
    private String label;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
