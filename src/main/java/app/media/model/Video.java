package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A watched episode with its stored progress (see FavouriteStore.saveProgress). Callers read the
 * series through it as well: getDuration() is the series id, getUrl() the series cover and
 * getDescription() the series name. getPosition() is the episode's length and getViews() how far
 * it was watched, both in milliseconds, so a progress bar takes getPosition() as its maximum and
 * getViews() as its progress.
 */
public class Video implements Parcelable {

    /**
     * The episode's id.
     */
    private int id;
    /**
     * The id of the episode's series.
     */
    private int duration;
    private int season;
    /**
     * "<series name>_<zero-based season>".
     */
    private String title;
    /**
     * The series cover image URL.
     */
    private String url;
    /**
     * The series name.
     */
    private String description;
    /**
     * The episode's image URL.
     */
    private String category;
    /**
     * Constant.EPISODE_WATCHING once progress is stored.
     */
    private int status;
    /**
     * Length of the episode in milliseconds.
     */
    private int position;
    /**
     * Milliseconds watched.
     */
    private int views;

    public Video() {
    }

    protected Video(Parcel in) {
        id = in.readInt();
        duration = in.readInt();
        season = in.readInt();
        title = in.readString();
        url = in.readString();
        description = in.readString();
        category = in.readString();
        status = in.readInt();
        position = in.readInt();
        views = in.readInt();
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(duration);
        dest.writeInt(season);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeInt(status);
        dest.writeInt(position);
        dest.writeInt(views);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
