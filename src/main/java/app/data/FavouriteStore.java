/*
 * Keeps favourites, recently viewed items and episode watch progress in one local SQLite database.
 * The items table holds both favourites and recent views, told apart by the recent column. Every
 * write replaces the row with the same id, type and recent flag and stamps it with the current
 * time, and that stamp orders the read queries. The videos table holds at most one progress row
 * per episode id, and saveProgress replaces it on every call. Every cursor opened here is closed
 * in a finally block.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privelor.util.Constant;

import java.util.ArrayList;

import app.media.model.Address;
import app.media.model.Series;
import app.media.model.Video;

/**
 * The app's local store: favourites and recently viewed items (movies, series and channels) in
 * one table, and the progress of watched episodes in another.
 */
public class FavouriteStore extends SQLiteOpenHelper {

    /**
     * Opening under a different name starts an empty database and leaves the old file where it is.
     */
    private static final String DATABASE_NAME = "aurora_plus.db";
    /**
     * Raising this runs onUpgrade, which drops both tables, so every stored favourite, recent item
     * and progress row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ITEMS = "items";
    private static final String TABLE_VIDEOS = "videos";

    /**
     * The type FavouriteClickListener and ContentClickListener open SeriesDetailsActivity for.
     */
    private static final String TYPE_SERIES = "series";

    public FavouriteStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created; existing databases change only through
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // recent is 1 for a recently viewed item and 0 for a favourite, so one item can be both
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " ("
                + "item_id TEXT NOT NULL, "
                + "type TEXT NOT NULL, "
                + "name TEXT, "
                + "thumb TEXT, "
                + "cover TEXT, "
                + "legend TEXT, "
                + "recent INTEGER NOT NULL, "
                + "added INTEGER NOT NULL, "
                + "PRIMARY KEY (item_id, type, recent))");
        // id is not the rowid: each save gives the episode a new rowid, getWatching's tie-break
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " ("
                + "id INTEGER NOT NULL UNIQUE, "
                + "series_id INTEGER, "
                + "season INTEGER, "
                + "title TEXT, "
                + "series_cover TEXT, "
                + "series_name TEXT, "
                + "image TEXT, "
                + "status INTEGER, "
                + "length INTEGER, "
                + "watched INTEGER, "
                + "updated INTEGER NOT NULL)");
    }

    /**
     * Drops and recreates for any pair of old and new versions instead of migrating the data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        onCreate(db);
    }

    /**
     * The recently viewed items, the newest first, for Home's row (homeRow true) and for the list
     * behind its "more" (false) alike; favourite series are read through getFavouriteSeries.
     */
    public ArrayList<Address> getFavourites(boolean homeRow) {
        ArrayList<Address> list = new ArrayList<>();
        // The "1" is bound as text, and the column's INTEGER affinity converts it so it matches
        // the integer putItem stored. Sorting on added, then on rowid, puts the later of two saves
        // made in the same millisecond first.
        Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, null, "recent = ?",
                new String[]{"1"}, null, null, "added DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                Address item = new Address();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column
                // instead of returning -1.
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow("item_id")));
                item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                item.setThumb(cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
                item.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
                item.setLegend(cursor.getString(cursor.getColumnIndexOrThrow("legend")));
                list.add(item);
            }
        } finally {
            // Closed in finally so that an exception while reading still frees the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * The favourites of type "series", the newest first.
     */
    public ArrayList<Series> getFavouriteSeries() {
        ArrayList<Series> list = new ArrayList<>();
        // recent = 0 limits the query to favourites, so a series that was only viewed recently is
        // not listed.
        Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, null, "recent = ? AND type = ?",
                new String[]{"0", TYPE_SERIES}, null, null, "added DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                Series series = new Series();
                series.setId(cursor.getString(cursor.getColumnIndexOrThrow("item_id")));
                series.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                // The series' poster comes from the thumb column and its status from legend, the
                // fields putItem stored from the Address.
                series.setPoster(cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
                series.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
                series.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("legend")));
                list.add(series);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the item as a favourite; adding it again moves it to the
     * front.
     */
    public void addFavourite(Address item) {
        // false maps to recent 0, the favourite row, so the item's recent row is never touched.
        putItem(item, false);
    }

    public void removeFavourite(String id, String type) {
        // Deleting an item that is not stored does nothing, and the item's recent row is always
        // kept.
        getWritableDatabase().delete(TABLE_ITEMS, "item_id = ? AND type = ? AND recent = ?",
                new String[]{id, type, "0"});
    }

    public boolean isFavourite(String id, String type) {
        Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, new String[]{"item_id"},
                "item_id = ? AND type = ? AND recent = ?", new String[]{id, type, "0"},
                null, null, null);
        try {
            // The count is 0 or 1, because item_id, type and recent together form the primary key.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Records the item as viewed now; an item viewed before moves to the front.
     */
    public void addRecent(Address item) {
        putItem(item, true);
    }

    private void putItem(Address item, boolean recent) {
        ContentValues values = new ContentValues();
        // item_id and type are NOT NULL, so a null id or type makes the insert fail.
        // insertWithOnConflict reports that by returning -1 rather than throwing.
        values.put("item_id", item.getId());
        values.put("type", item.getType());
        values.put("name", item.getName());
        values.put("thumb", item.getThumb());
        values.put("cover", item.getCover());
        values.put("legend", item.getLegend());
        values.put("recent", recent ? 1 : 0);
        // Apart from rowid, added is the only sort key, so this timestamp decides the order in
        // which both lists come back.
        values.put("added", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the row with the same key and inserts a new one. Every field is
        // overwritten rather than merged, and the row gets a new rowid.
        getWritableDatabase().insertWithOnConflict(TABLE_ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores how far the episode was watched (position) of its length (duration), both in
     * milliseconds, with the episode's own fields, and marks it Constant.EPISODE_WATCHING.
     */
    public void saveProgress(Video video, long position, long duration) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("series_id", video.getSeriesId());
        values.put("season", video.getSeason());
        values.put("title", video.getTitle());
        values.put("series_cover", video.getSeriesCover());
        values.put("series_name", video.getSeriesName());
        values.put("image", video.getImage());
        // Every save sets this status, so any episode saved here appears in getWatching.
        values.put("status", Constant.EPISODE_WATCHING);
        // Values are stored as int milliseconds; a 45-minute episode, for example, is stored as
        // 2700000.
        values.put("length", (int) duration);
        values.put("watched", (int) position);
        values.put("updated", System.currentTimeMillis());
        // Because id is UNIQUE, a second save of the same episode replaces its row, which leaves
        // at most one progress row per episode.
        getWritableDatabase().insertWithOnConflict(TABLE_VIDEOS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored episode with this id, or null when none is stored.
     */
    public Video getVideo(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // id is UNIQUE, so at most one row matches, and readVideo finishes before the cursor
            // is closed.
            return cursor.moveToFirst() ? readVideo(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Episodes being watched, the most recently watched first.
     */
    public ArrayList<Video> getWatching() {
        ArrayList<Video> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS, null, "status = ?",
                new String[]{String.valueOf(Constant.EPISODE_WATCHING)}, null, null, "updated DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(readVideo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads the cursor's current row by column name. On SQLite cursors, a null numeric column
     * comes back from getInt as 0.
     */
    private Video readVideo(Cursor cursor) {
        Video video = new Video();
        video.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        video.setSeriesId(cursor.getInt(cursor.getColumnIndexOrThrow("series_id")));
        video.setSeason(cursor.getInt(cursor.getColumnIndexOrThrow("season")));
        video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        video.setSeriesCover(cursor.getString(cursor.getColumnIndexOrThrow("series_cover")));
        video.setSeriesName(cursor.getString(cursor.getColumnIndexOrThrow("series_name")));
        video.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
        video.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        video.setLength(cursor.getInt(cursor.getColumnIndexOrThrow("length")));
        video.setWatched(cursor.getInt(cursor.getColumnIndexOrThrow("watched")));
        return video;
    }
}
