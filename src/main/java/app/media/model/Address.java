/*
 * Plain data holder for one item of the local store. FavouriteStore fills one field per column
 * when reading and reads them back when saving, and the setters store values without checks or
 * conversion.
 */
package app.media.model;

/**
 * One stored favourite or recently viewed item, as FavouriteStore gives it back.
 */
public class Address {

    /**
     * The item's id, sent as "Id" to its details screen.
     */
    private String id;
    /**
     * The kind of item: "movie", "series", or anything else for a live channel.
     */
    private String type;
    /**
     * The item's name.
     */
    private String name;
    /**
     * Thumbnail image URL.
     */
    private String thumb;
    /**
     * Cover image URL.
     */
    private String cover;
    /**
     * Short text shown over the image; "" for none.
     */
    private String legend = "";

    public String getId() {
        return id;
    }

    /**
     * Stored in the NOT NULL item_id column, so a null id here makes the save fail.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    /**
     * Together with the id and the recent flag this forms the store's key, so the same id under
     * two types counts as two items.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }
}
