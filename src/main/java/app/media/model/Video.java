/*
 * Carries one watched episode together with the series data and playback progress needed to list
 * and resume it, and is passed between components as a Parcelable. The Parcel constructor reads
 * back exactly the order writeToParcel writes: three ints, four strings, then status, length and
 * watched. A new field must go in at the same position in both methods, or the later values are
 * read into the wrong fields.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A watched episode with its stored progress (see FavouriteStore.saveProgress). Callers read the
 * series through it as well: its id, cover and name. getLength() is the episode's length and
 * getWatched() how far it was watched, both in milliseconds, so a progress bar takes getLength()
 * as its maximum and getWatched() as its progress.
 */
public class Video implements Parcelable {

    /**
     * The episode's id.
     */
    private int id;
    /**
     * The id of the episode's series.
     */
    private int seriesId;
    private int season;
    /**
     * "<series name>_<zero-based season>".
     */
    private String title;
    /**
     * The series cover image URL.
     */
    private String seriesCover;
    /**
     * The series name.
     */
    private String seriesName;
    /**
     * The episode's image URL.
     */
    private String image;
    /**
     * Constant.EPISODE_WATCHING once progress is stored.
     */
    private int status;
    /**
     * Length of the episode in milliseconds.
     */
    private int length;
    /**
     * Milliseconds watched.
     */
    private int watched;

    public Video() {
    }

    protected Video(Parcel in) {
        // The order here must mirror writeToParcel; swapping length and watched, for instance,
        // would show a full bar for an episode that was barely started.
        id = in.readInt();
        seriesId = in.readInt();
        season = in.readInt();
        title = in.readString();
        seriesCover = in.readString();
        seriesName = in.readString();
        image = in.readString();
        status = in.readInt();
        // As an int of milliseconds, length can reach 2,147,483,647 ms, roughly 24.8 days, far
        // beyond any episode.
        length = in.readInt();
        watched = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        // Only ints and strings are written, so no file descriptors are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(seriesId);
        dest.writeInt(season);
        // Parcel.writeString accepts null, so an unset string comes back as null instead of
        // failing.
        dest.writeString(title);
        dest.writeString(seriesCover);
        dest.writeString(seriesName);
        dest.writeString(image);
        dest.writeInt(status);
        dest.writeInt(length);
        dest.writeInt(watched);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeriesCover() {
        return seriesCover;
    }

    public void setSeriesCover(String seriesCover) {
        this.seriesCover = seriesCover;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * For example, a 45-minute episode has length 2,700,000; after 15 minutes watched is 900,000,
     * which fills a third of the bar.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
