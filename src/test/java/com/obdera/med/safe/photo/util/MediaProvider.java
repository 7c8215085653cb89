/*
 * Serves the media store's image and thumbnail queries from two static row lists that tests fill
 * and clear. query chooses the list by URI, builds a cursor over that list's fixed columns, and
 * copies each row into a new cursor ordered by the caller's projection. getType, insert, update
 * and delete change nothing.
 */
package com.obdera.med.safe.photo.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store: image rows and thumbnail rows, as the tests put them there. */
public class MediaProvider extends ContentProvider {
    /**
     * Rows follow the image columns in query: _ID, BUCKET_ID, BUCKET_DISPLAY_NAME, DATA; the list
     * is static, so tests must clear it after use.
     */
    public static final List<Object[]> images = new ArrayList<Object[]>();
    /**
     * Rows follow the thumbnail columns: IMAGE_ID, then DATA.
     */
    static final List<Object[]> thumbs = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; it has no storage to open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the exact thumbnails URI selects thumbnail rows, and every other URI, including the
        // images URI, gets the image rows; selection, arguments and sort order are not applied, so
        // all rows come back in list order.
        boolean thumb = uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
        String[] columns = thumb
                ? new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        MatrixCursor all = new MatrixCursor(columns);
        for (Object[] row : thumb ? thumbs : images) {
            all.addRow(row);
        }
        // answer in the projection's order, as the real provider does
        MatrixCursor out = new MatrixCursor(projection);
        while (all.moveToNext()) {
            // The projection must be non-null and name only columns of the chosen set, or
            // projection.length or getColumnIndexOrThrow throws; every value is read back as a
            // string, so an id stored as "1" or as 1 reaches the caller the same way.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = all.getString(all.getColumnIndexOrThrow(projection[i]));
            }
            out.addRow(row);
        }
        // The full cursor serves only as a lookup table and is closed once it has been copied.
        all.close();
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // getType and the write methods return null or 0 and change no rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
