/*
 * Carries the player's stream addresses, the two flags that offer the quality and subtitle
 * choices, and the subtitle options, and crosses activity and fragment boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must keep one field order: four strings, two ints for
 * the flags, the subtitle count, then id, title and url for each option. A new field has to be
 * added at the same place in both, or every later read shifts into the wrong field.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What PlayerFragment plays: a stream in up to four qualities and its subtitle choices. The
 * default stream is getUrl(); getUrl480(), getUrl720() and getUrl1080() are the other streams
 * ("" when there is none). isQualitiesShown() tells whether the quality choice is offered and
 * isSubtitlesShown() whether the subtitle choice is.
 */
public class Playlist implements Parcelable {

    /**
     * The addresses default to "" so callers can test isEmpty() without a null check;
     * MovieDetailsActivity decides qualitiesShown this way.
     */
    private String url = "";
    private String url480 = "";
    private String url720 = "";
    private String url1080 = "";
    private boolean qualitiesShown;
    private boolean subtitlesShown;
    /**
     * The subtitle choices.
     */
    private ArrayList<FilterOption> subtitles = new ArrayList<>();

    public Playlist() {
    }

    protected Playlist(Parcel in) {
        url = in.readString();
        url480 = in.readString();
        url720 = in.readString();
        url1080 = in.readString();
        // The flags travel as 1 or 0, and any int other than 1 reads back as false.
        qualitiesShown = in.readInt() == 1;
        subtitlesShown = in.readInt() == 1;
        // The count written by writeToParcel bounds the loop; with 0 the list stays empty but
        // never null, because the field initializer has already run before this body.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            FilterOption option = new FilterOption();
            option.setId(in.readString());
            option.setTitle(in.readString());
            option.setUrl(in.readString());
            subtitles.add(option);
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
        // Only strings and ints are written, so no file descriptors are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(url480);
        dest.writeString(url720);
        dest.writeString(url1080);
        dest.writeInt(qualitiesShown ? 1 : 0);
        dest.writeInt(subtitlesShown ? 1 : 0);
        // The count goes ahead of the options so the reader knows how many id, title and url
        // triples follow.
        dest.writeInt(subtitles.size());
        for (FilterOption option : subtitles) {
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

    public String getUrl480() {
        return url480;
    }

    public void setUrl480(String url480) {
        this.url480 = url480;
    }

    public String getUrl720() {
        return url720;
    }

    public void setUrl720(String url720) {
        this.url720 = url720;
    }

    public String getUrl1080() {
        return url1080;
    }

    public void setUrl1080(String url1080) {
        this.url1080 = url1080;
    }

    public boolean isQualitiesShown() {
        return qualitiesShown;
    }

    public void setQualitiesShown(boolean qualitiesShown) {
        this.qualitiesShown = qualitiesShown;
    }

    public boolean isSubtitlesShown() {
        return subtitlesShown;
    }

    public void setSubtitlesShown(boolean subtitlesShown) {
        this.subtitlesShown = subtitlesShown;
    }

    public ArrayList<FilterOption> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(ArrayList<FilterOption> subtitles) {
        this.subtitles = subtitles;
    }
}
