/*
 * Reads and writes the profile row in USER_INFO2 of the current database and looks up values in
 * MEMBER__CHILD_POSSIBILITY. updatePeriodInfo writes to the older user_info table when that
 * database exists, then to USER_INFO2 through saveUserInfo.
 */
package com.obdera.med.safe.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.UrlUtils;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.user.entity.UserProfile;

public class UserInfoDao {
	private Context context;
	private SQLiteDatabase database;

	public UserInfoDao(Context ctx) {
		this.context = ctx;
		database = MedSafeDbHelper.getInstance(ctx).getDatabase();
	}

	public void saveUserInfo(UserProfile userInfo) {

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

		// Skips the write when every field was empty or zero, so no update or insert runs without
		// values. Otherwise update-then-insert keeps a single row.
		if (values.size() == 0) return;
		int update = database.update("USER_INFO2", values, null, null);

		if (update <= 0) {
			database.insert("USER_INFO2", null, values);
		}

	}

	public UserProfile loadUserInfo() {

		// readUserInfo returns an empty profile when USER_INFO2 has no rows, so callers always get
		// a non-null object.
		UserProfile userInfo = readUserInfo();
		if (null == userInfo) {
			userInfo = new UserProfile();
		}
		return userInfo;
	}

	public void updatePeriodInfo(String date, String avgPeriodLength) {
		SQLiteDatabase oldDatabase = MedSafeDbHelper.getInstance(context).openOldDatabase();
		ContentValues values = new ContentValues();
		if (UrlUtils.isNotEmpty(date)) {
			values.put("latestMenstruation", date);
		}
		// menstruationPeriod is written to the old table even when avgPeriodLength is empty, while
		// latestMenstruation is written only when date is non-empty.
		values.put("menstruationPeriod", avgPeriodLength);
		if (oldDatabase != null) {
			oldDatabase.update("user_info", values, null, null);
		}
		int periodLength  = 0;
		// Only a digits-only string is parsed: "28" gives 28, while "28.5" or "-3" leaves
		// periodLength at 0.
		if (UrlUtils.isNotEmpty(avgPeriodLength) && TextUtils.isDigitsOnly(avgPeriodLength)) {
			periodLength = Integer.parseInt(avgPeriodLength);
		}
		UserProfile profile = new UserProfile(date, 0, periodLength);
		saveUserInfo(profile);
	}

	public UserProfile readUserInfo() {
		UserProfile userInfo = new UserProfile();
		Cursor cursor = database
				.rawQuery(
						"select nickname,latestmenstruation,menstruationnumber,menstruationperiod,password,row1 from USER_INFO2",
						null);
		// Only the first row is read. The column names differ in case from the ones written, which
		// SQLite treats as the same identifiers.
		if (cursor.moveToNext()) {
			String nickname = cursor.getString(0);
			String latestMenstruation = cursor.getString(1);
			int number = cursor.getInt(2);
			int period = cursor.getInt(3);
			String password = cursor.getString(4);
			String row1 = cursor.getString(5);
			userInfo.setNickname(nickname);
			userInfo.setAvatarUrl(latestMenstruation);
			userInfo.setAge(number);
			userInfo.setLevel(period);
			userInfo.setSign(password);
			userInfo.setCity(row1);
		}
		cursor.close();
		return userInfo;
	}

	public String queryChildPossibility(int week, int day) {
		String childWeek = week + "";
		String childDay = day + "";
		String selectionArgs[] = { childWeek, childDay };
		Cursor cursor = database.rawQuery(
				"select possibility from MEMBER__CHILD_POSSIBILITY where period = ? and date = ?",
				selectionArgs);
		String possibility = "";

		// Returns the possibility from the first matching row, or an empty string when week and
		// day match no row.
		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			possibility = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
		}
		return possibility;
	}
}
