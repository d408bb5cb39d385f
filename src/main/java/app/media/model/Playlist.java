package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What PlayerFragment plays: a stream in up to four qualities and its subtitle choices. The
 * default stream is getUrl(); getDescription(), getImageUrl()
 * and getOwner() are the 480p, 720p and 1080p streams ("" when there is none). isRepeat() tells
 * whether the quality choice is offered and isShuffle() whether the subtitle choice is.
 */
public class Playlist implements Parcelable {

    private String url = "";
    private String description = "";
    private String imageUrl = "";
    private String owner = "";
    private boolean repeat;
    private boolean shuffle;
    /**
     * The subtitle choices, read both as getItems() and getQualities().
     */
    private ArrayList<FilterOption> items = new ArrayList<>();

    public Playlist() {
    }

    protected Playlist(Parcel in) {
        url = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        owner = in.readString();
        repeat = in.readInt() == 1;
        shuffle = in.readInt() == 1;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            FilterOption option = new FilterOption();
            option.setId(in.readString());
            option.setTitle(in.readString());
            option.setUrl(in.readString());
            items.add(option);
        }
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(owner);
        dest.writeInt(repeat ? 1 : 0);
        dest.writeInt(shuffle ? 1 : 0);
        dest.writeInt(items.size());
        for (FilterOption option : items) {
            dest.writeString(option.getId());
            dest.writeString(option.getTitle());
            dest.writeString(option.getUrl());
        }
    }

    /**
     * The default stream's address.
     */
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public ArrayList<FilterOption> getItems() {
        return items;
    }

    public ArrayList<FilterOption> getQualities() {
        return items;
    }

    public void setItems(ArrayList<FilterOption> items) {
        this.items = items;
    }
}
