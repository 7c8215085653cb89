/*
 * Reads and writes per-day cycle records in the CALENDAR2 table, pregnancy start dates in
 * PREGNANCYINFO and the profile row in USER_INFO2, all through one SQLiteDatabase handle taken
 * from MedSafeDbHelper at construction. CALENDAR2 rows are looked up either by their date string
 * or by a savetime string. The save methods share one upsert pattern: update the matching rows,
 * then insert the same ContentValues when no row changed. Reads copy table columns onto
 * CycleRecord, DateRecord and UserProfile setters whose names differ from the column names, so
 * each read has its own positional mapping.
 */
package com.obdera.med.safe.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.util.UrlUtils;

import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the context and the database handle, and every method runs synchronously on the
 * caller's thread.
 */
public class CalendarDao {

    private Context context;
    /**
     * Set once in the constructor; getPregnancyInfos is the only method that fetches it again, and
     * only when it is null.
     */
    private SQLiteDatabase database;

    public CalendarDao(Context context) {
        this.context = context;
        database = MedSafeDbHelper.getInstance(context).getDatabase();
    }

    /**
     * Sets menstruation to an empty string on every CALENDAR2 row, issuing one update per date
     * read. Rows that share a date are all changed by the first update for that date. Of the
     * selected columns, only column 0 (date) is read.
     */
    public void clearMenstruation() {
        // 将所有记录的经期字段清空
        Cursor cursor = database.rawQuery("select date,record,mood,love,temperature from CALENDAR2 ", new String[]{});
        SQLiteDatabase db = database;
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            String where = "date= ?";
            String[] whereValue = {date};
            ContentValues cv = new ContentValues();
            cv.put("menstruation", "");
            db.update("CALENDAR2", cv, where, whereValue);
        }
        cursor.close();
    }

    public void clearPregnancyInfo() {
        // Removes every pregnancy row unconditionally, unlike deletePregnancy, which matches a
        // single date.
        database.execSQL("delete from PREGNANCYINFO");
    }

    public void deletePregnancy(String pregnancyDate) {
        String where = "pregnancydate = ?";
        String[] whereValue = { pregnancyDate };
        // Matches pregnancydate by exact string equality, so the argument must use the same format
        // as the stored value.
        database.delete("PREGNANCYINFO", where, whereValue);
    }

    /**
     * 根据saveTime删除一条记录
     */
    public int deleteRecordBySaveTime(String saveTime) {
        String where = "savetime= ?";
        String[] whereValue = {saveTime};
        // Returns the number of rows removed; 0 means no row carried this savetime.
        return database.delete("CALENDAR2", where, whereValue);
    }

    /**
     * 获取所有妊辰开始的时间
     *
     * @return 所有妊辰开始的时间
     */
    public List<String> getPregnancyDates() {
        List<String> result = new ArrayList<>();
        // Ordering is by the stored strings, so it is chronological only when dates are stored in
        // a sortable text format.
        Cursor cursor = database.rawQuery("select pregnancydate from PREGNANCYINFO order by pregnancydate asc", null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * 获取所有记录
     *
     * @return 所有记录
     */
    public List<CycleRecord> getAllRecords() {
        // Maps by position: date to recordDate, record to startDate, temperature to endDate, mood
        // to cycleDays, menstruation to periodDays, love to interval and savetime to note.
        // saveRecordBySaveTime writes these same fields back to the same columns.
        Cursor cursor = database.rawQuery("select date,record,temperature, mood, menstruation,love,savetime from CALENDAR2 order by date DESC", null);
        List<CycleRecord> result = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                CycleRecord dayRecord = new CycleRecord();
                dayRecord.setRecordDate(cursor.getString(0));
                dayRecord.setStartDate(cursor.getString(1));
                dayRecord.setEndDate(cursor.getString(2));
                dayRecord.setCycleDays(cursor.getInt(3));
                dayRecord.setPeriodDays(cursor.getInt(4));
                dayRecord.setInterval(cursor.getInt(5));
                dayRecord.setNote(cursor.getString(6));
                result.add(dayRecord);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * 获取所有月经开始的时间
     *
     * @return 所有月经开始的时间
     */
    public List<CycleRecord> getMenstruationDates() {
        // Matches menstruation values 1 and 3, while getPeriodDates matches 2 and 3, so a day
        // stored as 3 appears in both lists. Only recordDate is filled, newest first.
        Cursor cursor = database.rawQuery("select date from CALENDAR2 where menstruation = 1 or menstruation = 3 order by date DESC", new String[]{});
        List<CycleRecord> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            CycleRecord dayRecord = new CycleRecord();
            dayRecord.setRecordDate(cursor.getString(0));
            result.add(dayRecord);
        }
        cursor.close();
        return result;
    }

    /**
     * 根据时间获取所有记录
     *
     * @param startTime 时间
     * @return 所有记录
     */
    public List<CycleRecord> getRecordsByDate(String startTime) {
        Cursor cursor = database.rawQuery("select _id,date,record,savetime from CALENDAR2 where date = ? order by _id asc", new String[]{startTime});
        List<CycleRecord> result = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                CycleRecord dayRecord = new CycleRecord();
                // _id is read as text and parsed back to an int. It is stored as the record's flag
                // so a caller can later pass it to deleteRecordById.
                int flag = Integer.valueOf(cursor.getString(0)).intValue();
                dayRecord.setFlag(flag);
                dayRecord.setRecordDate(cursor.getString(1));
                // record goes to startDate and savetime to note, the same fields
                // getRecordBySaveTime fills.
                dayRecord.setStartDate(cursor.getString(2));
                dayRecord.setNote(cursor.getString(3));
                result.add(dayRecord);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据saveTime另一个方式获取记录
     */
    public CycleRecord getRecordBySaveTime(String saveTime) {
        Cursor cursor = database.rawQuery("select date,record,savetime from CALENDAR2 where savetime = ?", new String[]{saveTime});
        CycleRecord dayRecord = new CycleRecord();
        if (null != cursor) {
            // Only the first matching row is used. With no match, the caller gets a fresh
            // CycleRecord with no fields set, never null.
            if (cursor.moveToNext()) {
                dayRecord.setRecordDate(cursor.getString(0));
                dayRecord.setStartDate(cursor.getString(1));
                dayRecord.setNote(cursor.getString(2));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return dayRecord;
    }

    /**
     * 根据date 删除一条记录
     *
     * @param date
     * @return int
     */
    public int deleteRecordByDate(String date) {
        String where = "date= ?";
        String[] whereValue = {date};
        return database.delete("CALENDAR2", where, whereValue);
    }

    /**
     * 获取所有怀孕数据
     *
     * @return 所有怀孕数据
     */
    public List<DateRecord> getPregnancyInfos() {
        if (database == null) {
            database = MedSafeDbHelper.getInstance(context).getDatabase();
        }
        List<DateRecord> infos = new ArrayList<>();
        Cursor cursor = database.rawQuery("select pregnancydate,latestmenstruation from PREGNANCYINFO order by pregnancydate asc", null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DateRecord base = new DateRecord();
                // pregnancydate goes to endDate and latestmenstruation to startDate, so each
                // DateRecord spans from the last period to the pregnancy date.
                base.setEndDate(cursor.getString(0));
                base.setStartDate(cursor.getString(1));
                infos.add(base);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * 获取用户信息
     */
    public UserProfile getUserInfo() {
        UserProfile user = new UserProfile();
        Cursor cursor = database.rawQuery("select nickname,latestmenstruation,menstruationnumber,menstruationperiod,password,row1,registertime,email,birthday,sex,state,anonymous,ishide from USER_INFO2", null);
        if (null != cursor) {
            // Only the first row is read; with no rows an empty UserProfile is returned. Columns
            // map by position: nickname to nickname, latestmenstruation to avatarUrl,
            // menstruationnumber to age, menstruationperiod to level, password to sign, row1 to
            // city, registertime to school, email to company, birthday to birthday, sex to
            // occupation, state to education, anonymous to height and ishide to weight.
            if (cursor.moveToNext()) {
                user.setNickname(cursor.getString(0));
                user.setAvatarUrl(cursor.getString(1));
                user.setAge(cursor.getInt(2));
                user.setLevel(cursor.getInt(3));
                user.setSign(cursor.getString(4));
                user.setCity(cursor.getString(5));
                user.setSchool(cursor.getString(6));
                user.setCompany(cursor.getString(7));
                user.setBirthday(cursor.getString(8));
                user.setOccupation(cursor.getString(9));
                user.setEducation(cursor.getInt(10));
                user.setHeight(cursor.getInt(11));
                user.setWeight(cursor.getInt(12));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * 根据date插入或更新一条记录
     *
     * @param vo 插入或更新的记录
     */
    public void saveRecordByDate(CycleRecord vo) {
        // The record and savetime columns are never written here, so an update keeps the row's
        // existing text and savetime.
        String where = "date= ?";
        String[] whereValue = {vo.getRecordDate()};
        ContentValues cv = new ContentValues();
        if (UrlUtils.isNotEmpty(vo.getRecordDate())) {
            cv.put("date", vo.getRecordDate());
        }
        if (UrlUtils.isNotEmpty(vo.getEndDate())) {
            cv.put("temperature", vo.getEndDate());
        }
        // The three int fields are always written, so a record left at its default int value
        // overwrites whatever the row held.
        cv.put("love", vo.getInterval());
        cv.put("menstruation", vo.getPeriodDays());
        cv.put("mood", vo.getCycleDays());
        int result = database.update("CALENDAR2", cv, where, whereValue);
        // update returns the number of changed rows. Zero means no row had this date, so the same
        // values are inserted as a new row. Saving date D twice therefore updates the row created
        // by the first call instead of adding a second.
        if (0 >= result) {
            database.insert("CALENDAR2", null, cv);
        }
    }

    /**
     * 获取某天经期状况
     *
     * @param date 指定日期
     * @return 经期类型
     */
    public int getMenstruationByDate(String date) {
        String[] whereValue = {date};
        int result = 0;
        Cursor returnCursor = database.rawQuery("select menstruation from CALENDAR2 where date = ?", whereValue);
        // Returns 0 when the date has no row; if several rows share the date, the first row SQLite
        // returns is used.
        if (returnCursor.moveToNext()) {
            result = returnCursor.getInt(0);
        }
        returnCursor.close();
        return result;
    }

    /**
     * 根据saveTime获取记录，saveTime为空时返回null
     */
    public CycleRecord getFullRecordBySaveTime(String saveTime) {
        CycleRecord dayRecord = null;
        // An empty saveTime skips the query and yields null, while a non-empty saveTime with no
        // match yields an empty CycleRecord.
        if (UrlUtils.isNotEmpty(saveTime)) {
            Cursor cursor = database.rawQuery("select date,record,temperature, mood, menstruation,love from CALENDAR2 where savetime = ?", new String[]{saveTime});
            dayRecord = new CycleRecord();
            if (null != cursor) {
                // Loops over every match, so with duplicate savetime values the last row's fields
                // are the ones kept.
                while (cursor.moveToNext()) {
                    dayRecord.setRecordDate(cursor.getString(0));
                    dayRecord.setStartDate(cursor.getString(1));
                    dayRecord.setEndDate(cursor.getString(2));
                    dayRecord.setCycleDays(cursor.getInt(3));
                    dayRecord.setPeriodDays(cursor.getInt(4));
                    dayRecord.setInterval(cursor.getInt(5));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return dayRecord;
    }

    /**
     * 根据主键删除一条记录
     *
     * @param id id
     * @return int
     */
    public int deleteRecordById(int id) {
        String where = "_id= ?";
        // The id usually comes from the flag that getRecordsByDate fills from _id.
        String[] whereValue = {String.valueOf(id)};
        return database.delete("CALENDAR2", where, whereValue);
    }

    /**
     * 根据saveTime插入或更新一条记录
     *
     * @param vo 插入或更新的记录
     */
    public void saveRecordBySaveTime(CycleRecord vo) {
        String where = "savetime= ?";
        // The record's note serves as the savetime key, both for matching and for the savetime
        // column of an inserted row. Several records may share one date because the match ignores
        // date.
        String[] whereValue = {vo.getNote()};
        ContentValues cv = new ContentValues();

        if (UrlUtils.isNotEmpty(vo.getRecordDate())) {
            cv.put("date", vo.getRecordDate());
        }
        if (UrlUtils.isNotEmpty(vo.getStartDate())) {
            cv.put("record", vo.getStartDate());
        }
        if (UrlUtils.isNotEmpty(vo.getNote())) {
            cv.put("savetime", vo.getNote());
        }
        if (UrlUtils.isNotEmpty(vo.getEndDate())) {
            cv.put("temperature", vo.getEndDate());
        }

        cv.put("love", vo.getInterval());
        cv.put("menstruation", vo.getPeriodDays());
        cv.put("mood", vo.getCycleDays());

        int result = database.update("CALENDAR2", cv, where, whereValue);
        if (0 >= result) {
            database.insert("CALENDAR2", null, cv);
        }
    }

    /**
     * 获取经期日期数组
     *
     * @return 经期日期记录
     */
    public List<CycleRecord> getPeriodDates() {
        // Only recordDate is set in each result, newest date first.
        Cursor cursor = database.rawQuery("select date from CALENDAR2 where menstruation = 2 or menstruation = 3 order by date DESC", new String[]{});
        List<CycleRecord> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            CycleRecord dayRecord = new CycleRecord();
            String tempDate = cursor.getString(0);
            dayRecord.setRecordDate(tempDate);
            result.add(dayRecord);
        }
        cursor.close();
        return result;
    }

    /**
     * 保存或者更新
     *
     * @param vo
     */
    public void saveMenstruationByDate(CycleRecord vo) {
        String where = "date= ?";
        String[] whereValue = {vo.getRecordDate()};
        ContentValues cv = new ContentValues();
        if (UrlUtils.isNotEmpty(vo.getRecordDate())) {
            cv.put("date", vo.getRecordDate());
        }
        // Only date and menstruation are written, so other columns of an existing row stay
        // untouched, and a newly inserted row gets just these two.
        cv.put("menstruation", vo.getPeriodDays());
        int result = database.update("CALENDAR2", cv, where, whereValue);
        if (0 >= result) {
            database.insert("CALENDAR2", null, cv);
        }
    }

    /**
     * 根据date获取一条记录
     *
     * @param date date
     * @return dayrecord
     */
    public CycleRecord getRecordByDate(String date) {
        Cursor cursor = database.rawQuery("select date,record,temperature, mood, menstruation,love from CALENDAR2 where date = ?", new String[]{date});
        CycleRecord dayRecord = new CycleRecord();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // recordDate comes from the argument, not from column 0. With several rows for the
                // date, the last row's values win; with none, every field keeps its CycleRecord
                // default.
                dayRecord.setRecordDate(date);
                dayRecord.setStartDate(cursor.getString(1));
                dayRecord.setEndDate(cursor.getString(2));
                dayRecord.setCycleDays(cursor.getInt(3));
                dayRecord.setPeriodDays(cursor.getInt(4));
                dayRecord.setInterval(cursor.getInt(5));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return dayRecord;
    }

    public void clearMenstruationBefore(String thedate) {
        // 按日期倒序遍历，把与指定日期间隔为正的记录的经期字段置0，遇到间隔不为正的即停止
        Cursor cursor = database.rawQuery("select date from CALENDAR2 order by date DESC ", new String[]{});
        // Dates are collected and the cursor closed before the transaction starts, so no update
        // runs while the query cursor is still open.
        List<String> dates = new ArrayList<>();
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            for (String date : dates) {
                int interval = (int) DateCalculator.signedDaysBetween(date, thedate);
                // The list is newest first, so the loop ends at the first date whose signed
                // difference from thedate is not positive, leaving that row and all older rows
                // unchanged. For example, with dates 05, 04 and 03 giving 2, 1 and 0, rows 05 and
                // 04 get 0 and the loop stops at 03.
                if (interval <= 0) {
                    break;
                }
                String where = "date= ?";
                String[] whereValue = {date};
                ContentValues cv = new ContentValues();
                cv.put("menstruation", 0);
                db.update("CALENDAR2", cv, where, whereValue);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // If any update throws, the error is logged and setTransactionSuccessful is skipped,
            // so endTransaction rolls back every update made in this call.
            Log.e("删除数据事务异常", "" + e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Upserts the temperature for one date. Other columns of an existing row are kept, and a new
     * row gets only date and temperature.
     */
    public void saveTemperatureByDate(String temperature, String date){
        String where = "date= ?";
        String[] whereValue = {date};
        ContentValues cv = new ContentValues();
        cv.put("date",date);
        cv.put("temperature",temperature);
        int result = database.update("CALENDAR2", cv, where, whereValue);
        if (0 >= result) {
            database.insert("CALENDAR2", null, cv);
        }
    }

}
