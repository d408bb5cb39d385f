/*
 * Plain mutable holder for a category's id, name and image URL; every field starts null and is
 * filled only through its setter, with no parsing or checking here.
 */
package app.media.model;

/**
 * A category as the lists carry it: its id, name and image URL.
 */
public class Credentials {

    private String id;
    private String name;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
