package app.media.model;

/**
 * One stored favourite or recently viewed item, as FavouriteStore gives it back.
 */
public class Address {

    /**
     * The item's id, sent as "Id" to its details screen.
     */
    private String label;
    /**
     * The kind of item: "movie", "series", or anything else for a live channel.
     */
    private String city;
    /**
     * The item's name.
     */
    private String street;
    /**
     * Thumbnail image URL.
     */
    private String state;
    /**
     * Cover image URL.
     */
    private String apartment;
    /**
     * Short text shown over the image; "" for none.
     */
    private String postalCode = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
