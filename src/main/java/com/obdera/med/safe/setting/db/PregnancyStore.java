/*
 * Reads and writes pregnancy records in the PREGNANCYINFO table of the app's shared database, with
 * the pregnancydate text serving as the key for updates.
 */
package com.obdera.med.safe.setting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.database.MedSafeDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕期模式的孕期记录（PREGNANCYINFO表：pregnancydate，latestmenstruation）
 */
public class PregnancyStore {

	private SQLiteDatabase database;

	public PregnancyStore(Context context) {
		database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * 所有孕期日期，从早到晚
	 */
	public List<String> getDates() {
		List<String> list = new ArrayList<String>();
		// The order is that of the stored text, which matches date order only while dates are
		// written with fixed-width, zero-padded fields.
		Cursor cursor = database.rawQuery("select pregnancydate from PREGNANCYINFO order by pregnancydate asc", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	public void addDate(String pregnancyDate, String latestMenstruation) {
		ContentValues values = new ContentValues();
		values.put("pregnancydate", pregnancyDate);
		values.put("latestmenstruation", latestMenstruation);
		// Adds a row even when the same pregnancydate is already stored.
		database.insert("PREGNANCYINFO", null, values);
	}

	/**
	 * 把日期为oldDate的记录改为新的孕期日期和末次月经日期
	 */
	public void updateDate(String oldDate, String pregnancyDate, String latestMenstruation) {
		ContentValues values = new ContentValues();
		values.put("pregnancydate", pregnancyDate);
		values.put("latestmenstruation", latestMenstruation);
		// Every row whose pregnancydate equals oldDate is changed; when no row matches, nothing
		// changes.
		database.update("PREGNANCYINFO", values, "pregnancydate = ?", new String[] { oldDate });
	}
}
