/*
 * Mutable holder of a single string, null until setValue is called.
 */
package app.media.model;

/**
 * One season of a series, as SeasonAdapter lists it: value is the season's name.
 */
public class Tag {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
