/*
 * Reads and writes the cycle, pregnancy and user tables through a single database handle taken
 * from the app's helper singleton. Pregnancy and user data are saved as upserts: an update across
 * the whole table, then an insert only when no row changed. Cycle records are appended, and the
 * newest is the row with the highest _id. resetAll blanks the two pregnancy preference values and
 * empties the pregnancy table.
 */
package com.obdera.med.safe.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.model.CycleDay;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 周期模型的数据访问类
 * 
 */
public class CycleDao {
	/**
	 * Comes from the helper singleton, so every instance works on the same handle; no method here
	 * opens or closes it.
	 */
	private SQLiteDatabase database;

	public CycleDao(Context context) {
		this.database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	// 删除所有提醒
	public void clearTables(String[] tableNames) {
		// BODYINFO rows of type '1' are deleted on every call, even when tableNames is null or
		// empty; each listed table is then emptied in full. Table names are concatenated into the
		// SQL text as given.
		database.execSQL("delete from BODYINFO where type='1'");
		if (null != tableNames && tableNames.length > 0) {
			for (String tableName : tableNames) {
				String delSql = "delete from " + tableName;
				database.execSQL(delSql);
			}
		}
	}

	/**
	 * 重置值
	 */
	public void resetAll() {
		// Both preference values are blanked first; the pregnancy list's sync step copies them
		// back into the table only when both are set.
		AppPreferences.getInstance().setPPrencyDate("");
		AppPreferences.getInstance().setPLatestMenstruation("");
		clearPregnancyInfo();
	}

	/**
	 * 查询pregnancy（孕期）表全部记录
	 * 
	 */
	public List<String> getPregnancyDates() {
		List<String> list = new ArrayList<String>();
		// Ordering compares the stored text, so dates sort chronologically only if they all share
		// one fixed-width format.
		Cursor cursor = database
				.rawQuery(
						"select pregnancydate from PREGNANCYINFO order by pregnancydate asc",
						null);
		while (cursor.moveToNext()) {
			String pregnancydate = cursor.getString(0);
			list.add(pregnancydate);
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询最大的id
	 * 
	 * @return
	 */
	public CycleDay getLatestCycle() {
		// The latest cycle is the row with the highest _id, so insertion order rather than start
		// date decides it; the method returns null when the table is empty.
		String sql = "select * from MENSTRUAL_CYCLE_STATIC order by _id desc limit 1";
		Cursor cursor = database.rawQuery(sql, null);
		CycleDay cycleDay = null;
		// With limit 1, this loop runs at most once.
		while (cursor.moveToNext()) {
			cycleDay = new CycleDay();
			String lastCycleTime = cursor.getString(cursor
					.getColumnIndex("lastCycleTime"));
			String lastCycleNumber = cursor.getString(cursor
					.getColumnIndex("lastCycleNumber"));
			String lastCyclePeroid = cursor.getString(cursor
					.getColumnIndex("lastCyclePeroid"));
			String lastCycleEndTime = cursor.getString(cursor
					.getColumnIndex("lastCycleEndTime"));
			long id = cursor.getLong(cursor
					.getColumnIndex("_id"));
			cycleDay.setStartDate(lastCycleTime);// 最后一次记录的开始日期
			// lastCycleNumber goes into the label, lastCyclePeroid into the day offset, and _id
			// into the timestamp field; updateCycle relies on getTimestampMillis holding this _id.
			cycleDay.setCycleLabel(lastCycleNumber);// 月经天数
			cycleDay.setDayOffset(lastCyclePeroid);// 月经周期
			cycleDay.setTimestampMillis(id);// id
			cycleDay.setEndDate(lastCycleEndTime);// 结束日期
		}
		cursor.close();
		return cycleDay;
	}

	/**
	 * 查询用户信息表USER_INFO2中是否有记录
	 * 
	 * @return 是否有数据
	 */
	public boolean hasUserInfo() {
		String selectSql = "select latestMenstruation from USER_INFO2";
		Cursor cursor = database.rawQuery(selectSql, null);
		// True as soon as one row exists, whatever its latestMenstruation value is.
		boolean bHasRecord = cursor.moveToNext();
		cursor.close();
		return bHasRecord;
	}

	/**
	 * 保存用户信息到数据库
	 * 
	 * @param latestMenstruation
	 *            用户最后一次月经开始日期
	 * @param menstruationNumber
	 *            用户平均月经天数
	 */
	public void saveUserInfo(String latestMenstruation,
			String menstruationNumber, String menstruationPeriod) {
		// Text that fails isNotEmpty or contains a non-digit becomes 0. For example, "5" gives 5,
		// while "5.5" gives 0. saveUserProfile skips zero numbers, so a 0 leaves the stored column
		// unchanged.
		int nMenstruationNumber = UrlUtils.isNotEmpty(menstruationNumber)
				&& TextUtils.isDigitsOnly(menstruationNumber) ? Integer
				.parseInt(menstruationNumber) : 0;
		int nMenstruationPeriod = UrlUtils.isNotEmpty(menstruationPeriod)
				&& TextUtils.isDigitsOnly(menstruationPeriod) ? Integer
				.parseInt(menstruationPeriod) : 0;

		UserProfile userProfile = new UserProfile(latestMenstruation,
				nMenstruationNumber, nMenstruationPeriod);
		saveUserProfile(userProfile);
	}

	/**
	 * 
	 * @param pregnancyDate
	 * 
	 * @param latestMenstruation
	 *            怀孕时候的月经第一天
	 */
	public void savePregnancyInfo(String pregnancyDate,
			String latestMenstruation) {
		ContentValues values = new ContentValues();

		// Values failing isNotEmpty are left out, so the update keeps whatever the column already
		// holds.
		if (UrlUtils.isNotEmpty(latestMenstruation)) {
			values.put("latestmenstruation", latestMenstruation);
		}

		if (UrlUtils.isNotEmpty(pregnancyDate)) {
			values.put("pregnancydate", pregnancyDate);
		}

		// With no where clause, every row gets the same values; the insert happens only when
		// nothing changed, meaning the table was empty.
		int count = database.update("PREGNANCYINFO", values, null, null);
		if (count <= 0) {
			database.insert("PREGNANCYINFO", "", values);
		}

	}

	/**
	 * 更新周期信息
	 * 
	 * @param circle
	 */
	public void updateCycle(CycleDay circle) {
		// A null cycle is ignored and nothing is written.
		if (null == circle) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("lastCyclePeroid", circle.getDayOffset());// 月经周期天数
		values.put("lastCycleEndTime", circle.getEndDate());
		// Only the period length and end date change. The row is chosen by the _id carried in
		// timestampMillis, so the object must hold a real _id, such as one read by getLatestCycle.
		database.update("MENSTRUAL_CYCLE_STATIC", values, "_id="
				+ circle.getTimestampMillis(), null);
	}

	/**
	 * 删除pregnancyinfo表
	 */
	public void clearPregnancyInfo() {
		database.execSQL("delete from PREGNANCYINFO");
		// Setting the sqlite_sequence counter to 0 makes the next autoincrement row in this table
		// start again at _id 1.
		database.execSQL("update sqlite_sequence set seq=0 where name='PREGNANCYINFO'");
	}

	/**
	 * 修改预产期日期
	 * 
	 * @param pregnancyDate
	 * @param newPregnancyDate
	 */
	public void updatePregnancyInfo(String pregnancyDate,
			String newPregnancyDate, String prelatestmenstruation) {
		// Appending "" turns a null pregnancyDate into the text "null", which then matches only a
		// stored "null".
		String wheres[] = new String[] { pregnancyDate + "" };
		ContentValues values = new ContentValues();
		values.put("pregnancydate", newPregnancyDate);
		values.put("latestmenstruation", prelatestmenstruation);
		// Rows are matched by the old date, and no insert follows, so nothing changes when no row
		// matches. Unlike savePregnancyInfo, null new values are written as they are.
		database.update("PREGNANCYINFO", values, "pregnancydate= ?", wheres);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userProfile
	 */
	public void saveUserProfile(UserProfile userProfile) {
		ContentValues values = new ContentValues();
		// The avatarUrl value fills latestMenstruation, age fills menstruationNumber, and level
		// fills menstruationPeriod. Text failing isNotEmpty and zero numbers are skipped, so they
		// never overwrite stored values.
		if (UrlUtils.isNotEmpty(userProfile.getAvatarUrl())) {
			values.put("latestMenstruation", userProfile.getAvatarUrl());
		}
		if (userProfile.getAge() != 0) {
			values.put("menstruationNumber", userProfile.getAge() + "");
		}
		if (userProfile.getLevel() != 0) {
			values.put("menstruationPeriod", userProfile.getLevel() + "");
		}
		if (UrlUtils.isNotEmpty(userProfile.getNickname())) {
			values.put("nickname", userProfile.getNickname());
		}
		if (UrlUtils.isNotEmpty(userProfile.getCity())) {
			values.put("row1", userProfile.getCity());
		}
		// From here on only null is skipped, so an empty string is still written, unlike the
		// isNotEmpty checks above.
		if (userProfile.getCompany() != null) {
			values.put("email", userProfile.getCompany());
		}

		if (userProfile.getBirthday() != null) {
			values.put("birthday", userProfile.getBirthday());
		}
		if (userProfile.getOccupation() != null) {
			values.put("sex", userProfile.getOccupation());
		}
		if (userProfile.getSchool() != null) {
			values.put("registertime", userProfile.getSchool());
		}

		// These three columns are written on every save, whatever the profile holds.
		values.put("state", userProfile.getEducation());
		values.put("anonymous", userProfile.getHeight());
		values.put("ishide", userProfile.getWeight());

		// Same upsert as the pregnancy table: every row is updated, and a row is inserted only
		// when the table is empty.
		int count = database.update("USER_INFO2", values, null, null);
		if (count <= 0) {
			database.insert("USER_INFO2", null, values);
		}
	}

	/**
	 * Appends a new row whose _id the database assigns above the earlier ones, so getLatestCycle
	 * returns it afterwards.
	 */
	public void insertCycle(CycleDay circle) {
		if (null == circle) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("lastCycleTime", circle.getStartDate());
		values.put("lastCycleNumber", circle.getCycleLabel());
		values.put("lastCyclePeroid", circle.getDayOffset());
		values.put("lastCycleEndTime", circle.getEndDate());
		database.insert("MENSTRUAL_CYCLE_STATIC", null, values);

	}
}
