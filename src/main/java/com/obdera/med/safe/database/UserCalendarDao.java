/*
 * Copies a user profile and per-day calendar rows from an older database into the USER_INFO2 and
 * CALENDAR2 tables of the current one. Three guarded entry points start the copy:
 * initCalendarIfEmpty runs when CALENDAR2 has no rows, migrateCalendarIfNeeded runs when the copy
 * flag in AppPreferences is unset, and migrateUserInfoIfNeeded runs when USER_INFO2 is empty.
 * Every write tries an update first and inserts only when no row changed.
 */
package com.obdera.med.safe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserCalendarDao {
	private Context context;
	private SQLiteDatabase database;

	public UserCalendarDao(Context ctx) {
		this.context = ctx;
		database = MedSafeDbHelper.getInstance(ctx).getDatabase();
	}

	/**
	 * 保存用户信息
	 * */
	public void saveUserInfo(UserProfile userInfo) {
		// Only non-empty strings and non-zero numbers are put, so an update leaves existing
		// columns alone for fields the profile lacks. Fields land in differently named columns:
		// avatarUrl in latestMenstruation, age in menstruationNumber, level in menstruationPeriod
		// and city in row1.
		ContentValues values = new ContentValues();
		if (UrlUtils.isNotEmpty(userInfo.getAvatarUrl())) {
			values.put("latestMenstruation", userInfo.getAvatarUrl());
		}
		if (0 != userInfo.getAge()) {
			values.put("menstruationNumber", userInfo.getAge() + "");
		}
		if (0 != userInfo.getLevel()) {
			values.put("menstruationPeriod", userInfo.getLevel() + "");
		}
		if (UrlUtils.isNotEmpty(userInfo.getNickname())) {
			values.put("nickname", userInfo.getNickname());
		}
		if (UrlUtils.isNotEmpty(userInfo.getCity())) {
			values.put("row1", userInfo.getCity());
		}
		// A null where-clause updates every row. On an empty table the update returns 0 and the
		// insert creates the row, so repeated saves keep one row instead of adding more.
		int update = database.update("USER_INFO2", values, null, null);
		if (update <= 0) {
			database.insert("USER_INFO2", null, values);
		}
	}

	/**
	 * 如果安全空间中日历记录为空，则进行数据转移
	 * */
	public void initCalendarIfEmpty() {
		if (!hasCalendarRecords()) {
			migrateCalendarRecords();
		}
	}

	/**
	 * 如果没有转移，则转移用户数据
	 * */
	public void migrateCalendarIfNeeded() {
		// The flag is set only after migrateCalendarRecords returns, so an exception during
		// copying leaves it unset and the next call retries.
		if (!AppPreferences.getInstance().getCopyFlag()) {
			migrateCalendarRecords();
			AppPreferences.getInstance().setCopyFlag();
		}
	}

	/**
	 * 旧版本的db文件是否存在，存在则从旧db文件获取用户信息
	 */
	public UserProfile loadUserInfo() {
		SQLiteDatabase mdb = MedSafeDbHelper.getInstance(context)
				.openOldDatabase();
		UserProfile userInfo = null;
		if (mdb == null) {
			return userInfo;
		}
		Cursor cursor = mdb.rawQuery("select * from user_info", null);
		// Each row replaces userInfo, so with several rows the last one wins, and with no rows the
		// method returns null.
		while (cursor.moveToNext()) {
			userInfo = new UserProfile();
			String title = cursor.getString(cursor
					.getColumnIndex("latestMenstruation"));
			int number = cursor.getInt(cursor
					.getColumnIndex("menstruationNumber"));
			int period = cursor.getInt(cursor
					.getColumnIndex("menstruationPeriod"));
			userInfo.setAvatarUrl(title);
			userInfo.setAge(number);
			userInfo.setLevel(period);
		}
		cursor.close();
		return userInfo;
	}

	/**
	 * 把用户信息尝试从旧版本db文件转移到新版本中
	 * */
	public void migrateUserInfoIfNeeded() {
		// Migration runs only while USER_INFO2 has no row, so a profile already saved in the new
		// database is never overwritten by old data.
		if (!hasUserInfo()) {
			UserProfile userInfo = loadUserInfo();
			if (null != userInfo) {
				saveUserInfo(userInfo);
			}
		}
	}

	public boolean hasUserInfo() {
		String sql = "select latestMenstruation from USER_INFO2";
		Cursor cursor = database.rawQuery(sql, null);
		boolean hasData = cursor.moveToNext();
		cursor.close();
		return hasData;
	}

	public boolean hasCalendarRecords() {
		String sql = "select _id from CALENDAR2 order by _id desc limit 1";
		Cursor cursor = database.rawQuery(sql, null);
		boolean hasData = cursor.getCount() > 0;
		cursor.close();
		return hasData;
	}

	/**
	 * 把旧版本db文件中的日历记录转移到新版本中
	 * */
	public void migrateCalendarRecords() {
		SQLiteDatabase mdb = MedSafeDbHelper.getInstance(context)
				.openOldDatabase();
		if (mdb == null)
			return;
		List<CycleRecord> cycleRecords = readCalendarDays(mdb);
		if (cycleRecords == null || cycleRecords.size() == 0)
			return;
		int size = cycleRecords.size();
		// Each record is upserted by date, so running the migration again updates matching dates
		// instead of duplicating them.
		for (int i = 0; i < size; i++) {
			CycleRecord record = cycleRecords.get(i);
			saveCalendarDay(record);
		}
	}

	/**
	 * 读取日历数据
	 * */
	public List<CycleRecord> readCalendarDays(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery(
				"select date,record,temperature, mood, menstruation,love from calendar",
				null);
		List<CycleRecord> cycleRecords = new ArrayList<CycleRecord>();
		while (cursor.moveToNext()) {
			CycleRecord cycleRecord = new CycleRecord();
			// Columns are read by position in the select list. saveCalendarDay writes each field
			// back to the same column it came from, so this renaming round-trips.
			String recordDate = cursor.getString(0);
			String startDate = cursor.getString(1);
			String endDate = cursor.getString(2);
			int cycleDays = cursor.getInt(3);
			int periodDays = cursor.getInt(4);
			int interval = cursor.getInt(5);
			cycleRecord.setRecordDate(recordDate);
			cycleRecord.setStartDate(startDate);
			cycleRecord.setEndDate(endDate);
			cycleRecord.setCycleDays(cycleDays);
			cycleRecord.setPeriodDays(periodDays);
			cycleRecord.setInterval(interval);
			cycleRecords.add(cycleRecord);
		}
		cursor.close();
		return cycleRecords;
	}

	/** 保存日历每天数据 */
	public void saveCalendarDay(CycleRecord cycleRecord) {
		String mCondition = "date= ?";
		String[] condition = { cycleRecord.getRecordDate() };
		ContentValues values = new ContentValues();
		if (UrlUtils.isNotEmpty(cycleRecord.getRecordDate())) {
			values.put("date", cycleRecord.getRecordDate());
		}
		if (UrlUtils.isNotEmpty(cycleRecord.getStartDate())) {
			values.put("record", cycleRecord.getStartDate());
		}
		if (UrlUtils.isNotEmpty(cycleRecord.getEndDate())) {
			values.put("temperature", cycleRecord.getEndDate());
		}
		if (UrlUtils.isNotEmpty(cycleRecord.getNote())) {
			values.put("savetime", cycleRecord.getNote());
		}
		// The three int fields are always written, even when 0, while strings are put only when
		// non-empty. readCalendarDays never fills note, so savetime is written only when the note
		// was set elsewhere.
		values.put("love", cycleRecord.getInterval());
		values.put("menstruation", cycleRecord.getPeriodDays());
		values.put("mood", cycleRecord.getCycleDays());

		int update = database.update("CALENDAR2", values, mCondition,
				condition);
		if (update <= 0) {
			database.insert("CALENDAR2", null, values);
		}
	}
}
