package app.media.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One live channel of a list: its id in key, its name in title and its logo URL in label.
 */
public class Settings {

    private String key;
    private String title;
    private String label;

    /**
     * Reads one channel of a server list: "id", "channel_title" and "channel_thumbnail" are all
     * required; a missing one throws.
     */
    public static Settings fromJson(JSONObject object) throws JSONException {
        Settings item = new Settings();
        item.setKey(object.getString("id"));
        item.setTitle(object.getString("channel_title"));
        item.setLabel(object.getString("channel_thumbnail"));
        return item;
    }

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
