/*
 * Stores pushed messages in one SQLite table and serves that table through the content provider
 * calls. The uri picks no table or row, so selection and selectionArgs alone decide which rows a
 * call reads or changes. Every write notifies observers of the uri it was given, and each query's
 * cursor watches that uri, so open cursors on it learn of inserts, updates and deletes.
 */
package com.obdera.med.safe.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 推送消息历史（URI_JPUSH_HISTORY = content://com.obdera.med.safe.jpush.history/history）：
 * 一张表，列为 MessageHistory 读写的列
 */
public class HistoryProvider extends ContentProvider {

	private static final String TABLE = "history";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The helper opens or creates the database file only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		helper = new SQLiteOpenHelper(getContext(), "jpush_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " uid TEXT, action TEXT, data TEXT, msg_id TEXT, title TEXT, message TEXT,"
						+ " url TEXT, pushID TEXT, pushDate TEXT, pushCategory TEXT, categoryName TEXT,"
						+ " pushStyle TEXT, publisher TEXT, state INTEGER DEFAULT 0, date INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.obdera.med.safe.jpush.history";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		changed(uri);
		// The new row id is appended to the uri; insert returns -1 when the row can't be written,
		// and that number is appended just the same.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Notifies even when no row matched and count is 0.
		changed(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		changed(uri);
		return count;
	}

	private void changed(Uri uri) {
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);
	}
}
