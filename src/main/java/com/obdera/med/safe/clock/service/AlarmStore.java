/*
 * Takes its database from the MedSafeDbHelper instance and, on each getAlarms call, reads every
 * CLOCK_INFO row into a new list of AlarmRecords in query order. An empty table gives an empty
 * list.
 */
package com.obdera.med.safe.clock.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.clock.model.AlarmRecord;
import com.obdera.med.safe.database.MedSafeDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取所有已保存提醒的定时（CLOCK_INFO表的_id、isopen、time）
 */
public class AlarmStore {

	private SQLiteDatabase database;

	public AlarmStore(Context context) {
		database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public List<AlarmRecord> getAlarms() {
		List<AlarmRecord> list = new ArrayList<AlarmRecord>();
		Cursor cursor = database.rawQuery("select _id,isopen,time from CLOCK_INFO", null);
		while (cursor.moveToNext()) {
			AlarmRecord record = new AlarmRecord();
			// Columns are read by index, so they must follow the select order _id, isopen, time.
			record.setId(cursor.getInt(0));
			record.setStatus(cursor.getInt(1));
			record.setTime(cursor.getString(2));
			list.add(record);
		}
		cursor.close();
		return list;
	}
}
