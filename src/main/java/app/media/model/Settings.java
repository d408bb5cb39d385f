/*
 * Holds one live channel entry, built by fromJson from a server list object through the setters;
 * ChannelGridActivity calls fromJson for each entry and reads getId when a channel is tapped.
 */
package app.media.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One live channel of a list: its id, its name in title and its logo URL.
 */
public class Settings {

    private String id;
    private String title;
    private String logo;

    /**
     * Reads one channel of a server list: "id", "channel_title" and "channel_thumbnail" are all
     * required; a missing one throws.
     */
    public static Settings fromJson(JSONObject object) throws JSONException {
        // A missing key throws straight out of fromJson, so no half-filled channel is returned and
        // the caller handles the exception.
        Settings item = new Settings();
        item.setId(object.getString("id"));
        item.setTitle(object.getString("channel_title"));
        item.setLogo(object.getString("channel_thumbnail"));
        return item;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
