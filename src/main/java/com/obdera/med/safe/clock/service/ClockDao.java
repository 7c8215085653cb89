/*
 * Stores clock reminders as CareRecord objects in the CLOCK_INFO and CLOCK_MANAGER tables, through
 * the shared database from MedSafeDbHelper. Every write copies the same eleven CareRecord getters
 * into fixed columns, and every read maps columns back into setters by position. The column names
 * do not follow the getter names: time comes from the title, peroid from the label, startdate and
 * enddate from the note and remark, text from the content, and the row _id is carried in the kind.
 * The scheduling service and the alarm receiver both build their own ClockDao and read clocks
 * through it.
 */
package com.obdera.med.safe.clock.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.model2.CareRecord;

import java.util.ArrayList;
import java.util.List;

public class ClockDao {

	/**
	 * Fetched once in the constructor from the MedSafeDbHelper singleton; callers check isOpen()
	 * through getDatabase() and build a new ClockDao when it has been closed.
	 */
	private SQLiteDatabase database;

	private Context context;

	public ClockDao(Context context){
		this.context = context;
		database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * Returns the new row id cast to int, or -1 when SQLiteDatabase.insert fails; _id is not set
	 * here, so the database assigns it.
	 */
	public int insertClockInfo(CareRecord record) {
		ContentValues values = new ContentValues();
		values.put("date", record.getDate());
		values.put("isopen", record.getChecked());
		values.put("isShake", record.getDisplayMode());
		values.put("isrepeat", record.getActive());
		values.put("startdate", record.getNote());
		values.put("enddate", record.getRemark());
		values.put("time", record.getTitle());
		values.put("type", record.getRepeat());
		values.put("peroid", record.getLabel());
		values.put("text", record.getContent());
		values.put("visible", record.getPriority());
		return (int) database.insert("CLOCK_INFO", null, values);
	}

	/**
	 * Same column mapping as insertClockInfo, but the row goes into CLOCK_MANAGER.
	 */
	public int insertClockManager(CareRecord record){
		ContentValues values = new ContentValues();
		values.put("date", record.getDate());
		values.put("isopen", record.getChecked());
		values.put("isShake", record.getDisplayMode());
		values.put("isrepeat", record.getActive());
		values.put("startdate", record.getNote());
		values.put("enddate", record.getRemark());
		values.put("time", record.getTitle());
		values.put("type", record.getRepeat());
		values.put("peroid", record.getLabel());
		values.put("text", record.getContent());
		values.put("visible", record.getPriority());
		return (int) database.insert("CLOCK_MANAGER", null, values);
	}

	/**
	 * The row is chosen by _id, which is taken from the record's kind; all other columns are
	 * overwritten from the record, and none is left out.
	 */
	public void updateClockInfoById(CareRecord record) {
		String[] args = {record.getKind()+""};
		ContentValues values = new ContentValues();
		values.put("date", record.getDate());
		values.put("isopen", record.getChecked());
		values.put("isShake", record.getDisplayMode());
		values.put("isrepeat", record.getActive());
		values.put("startdate", record.getNote());
		values.put("enddate", record.getRemark());
		values.put("time", record.getTitle());
		values.put("type", record.getRepeat());
		values.put("peroid", record.getLabel());
		values.put("text", record.getContent());
		values.put("visible", record.getPriority());
		database.update("CLOCK_INFO", values, "_id = ?",args);
	}

	/**
	 * Every CLOCK_INFO row whose text equals the record's content is overwritten, so clocks that
	 * share a text are all updated together.
	 */
	public void updateClockInfoByText(CareRecord record){
		// Concatenating with "" turns a null content into the string "null", so a null never
		// matches a NULL column.
		String[] args = {record.getContent()+""};
		ContentValues values = new ContentValues();
		values.put("date", record.getDate());
		values.put("isopen", record.getChecked());
		values.put("isShake", record.getDisplayMode());
		values.put("isrepeat", record.getActive());
		values.put("startdate", record.getNote());
		values.put("enddate", record.getRemark());
		values.put("time", record.getTitle());
		values.put("type", record.getRepeat());
		values.put("peroid", record.getLabel());
		values.put("text", record.getContent());
		values.put("visible", record.getPriority());
		database.update("CLOCK_INFO", values, "text= ?",args);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Matches on the combination of time, peroid and text, taken from the record's title, label
	 * and content; rows that differ in any one of the three are left alone.
	 */
	public void updateClockInfoByTimePeriodText(CareRecord careRecord) {
		String[] args = {careRecord.getTitle()+"",careRecord.getLabel()+"",careRecord.getContent()+""};
		ContentValues values = new ContentValues();
		values.put("date", careRecord.getDate());
		values.put("isopen", careRecord.getChecked());
		values.put("isShake", careRecord.getDisplayMode());
		values.put("isrepeat", careRecord.getActive());
		values.put("startdate", careRecord.getNote());
		values.put("enddate", careRecord.getRemark());
		values.put("time", careRecord.getTitle());
		values.put("type", careRecord.getRepeat());
		values.put("peroid", careRecord.getLabel());
		values.put("text", careRecord.getContent());
		values.put("visible", careRecord.getPriority());
		database.update("CLOCK_INFO", values, "time = ? and peroid = ? and text = ?",args);
	}

	/**
	 * Returns null when no row matches; when several match, each pass overwrites info, so the last
	 * row read is returned. Kind and priority are not read here and keep their CareRecord
	 * defaults.
	 */
	public CareRecord getRecordByText(String text){
		CareRecord info = null;
		String ClockListSQL = "select isopen,isrepeat,isShake,time,type,peroid,startdate,enddate,text,date from CLOCK_INFO where " +
				" text = ?";
		Cursor cursor = database.rawQuery(ClockListSQL, new String[]{String.valueOf(text)});

		while (cursor.moveToNext()) {
			info = new CareRecord();
			info.setChecked(cursor.getInt(0));
			info.setActive(cursor.getInt(1));
			info.setDisplayMode(cursor.getInt(2));
			info.setTitle(cursor.getString(3));
			info.setRepeat(cursor.getInt(4));
			info.setLabel(cursor.getString(5));
			info.setNote(cursor.getString(6));
			info.setRemark(cursor.getString(7));
			info.setContent(cursor.getString(8));
			info.setDate(cursor.getString(9));
		}
		cursor.close();
		return info;
	}

	/**
	 * select * reads columns by position, so the mapping below is correct only while
	 * CLOCK_MANAGER's declared column order matches the order used here: index 9 is the kind, 10
	 * the date and 11 the priority.
	 */
	public List<CareRecord> getAllClockManagers(){
		List<CareRecord> list = new ArrayList<CareRecord>();
		String ClockListSQL = "select * from CLOCK_MANAGER";
		Cursor cursor = database.rawQuery(ClockListSQL, null);

		while (cursor.moveToNext()) {
			CareRecord info = new CareRecord();
			info.setChecked(cursor.getInt(0));
			info.setActive(cursor.getInt(1));
			info.setDisplayMode(cursor.getInt(2));
			info.setTitle(cursor.getString(3));
			info.setRepeat(cursor.getInt(4));
			info.setLabel(cursor.getString(5));
			info.setNote(cursor.getString(6));
			info.setRemark(cursor.getString(7));
			info.setContent(cursor.getString(8));
			info.setKind(cursor.getInt(9));
			info.setDate(cursor.getString(10));
			info.setPriority(cursor.getInt(11));
			list.add(info);
		}
		cursor.close();
		return list;
	}


	/**
	 * Only rows with isopen = 1 are returned, ordered by the time text. With zero-padded "HH:mm"
	 * values the text order is the same as clock order; for example, "08:30" sorts before "14:00".
	 */
	public List<CareRecord> getOpenClocks(){
		List<CareRecord> list = new ArrayList<CareRecord>();
		String ClockListSQL = "select isopen,isrepeat,isShake,time,type,peroid,startdate,enddate,text,_id,date,visible from CLOCK_INFO where isopen=1 order by time  ";
		Cursor cursor = database.rawQuery(ClockListSQL, null);

		while (cursor.moveToNext()) {
			CareRecord info = new CareRecord();
			info.setChecked(cursor.getInt(0));
			info.setActive(cursor.getInt(1));
			info.setDisplayMode(cursor.getInt(2));
			info.setTitle(cursor.getString(3));
			info.setRepeat(cursor.getInt(4));
			info.setLabel(cursor.getString(5));
			info.setNote(cursor.getString(6));
			info.setRemark(cursor.getString(7));
			info.setContent(cursor.getString(8));
			info.setKind(cursor.getInt(9));
			info.setDate(cursor.getString(10));
			info.setPriority(cursor.getInt(11));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same columns and mapping as getOpenClocks, but without the isopen filter, so closed clocks
	 * are included.
	 */
	public List<CareRecord> getAllClocks(){
		List<CareRecord> list = new ArrayList<CareRecord>();
		String ClockListSQL = "select isopen,isrepeat,isShake,time,type,peroid,startdate,enddate,text,_id,date,visible from CLOCK_INFO  order by time ";
		Cursor cursor = database.rawQuery(ClockListSQL, null);

		while (cursor.moveToNext()) {
			CareRecord info = new CareRecord();
			info.setChecked(cursor.getInt(0));
			info.setActive(cursor.getInt(1));
			info.setDisplayMode(cursor.getInt(2));
			info.setTitle(cursor.getString(3));
			info.setRepeat(cursor.getInt(4));
			info.setLabel(cursor.getString(5));
			info.setNote(cursor.getString(6));
			info.setRemark(cursor.getString(7));
			info.setContent(cursor.getString(8));
			info.setKind(cursor.getInt(9));
			info.setDate(cursor.getString(10));
			info.setPriority(cursor.getInt(11));
			list.add(info);
		}
		cursor.close();
		return list;
	}


	public void deleteClockById(int conId) {
		String[] conIds = new String[1];
		conIds[0] = String.valueOf(conId);
		database.delete("CLOCK_INFO", "_id= ?", conIds);
	}

	/**
	 * Removes every CLOCK_INFO row whose text is the fixed reminder label below, however many
	 * there are.
	 */
	public void deleteTemperatureClock() {
		String[] conIds = new String[1];
		conIds[0] = "体温提醒";
		database.delete("CLOCK_INFO", "text= ?", conIds);
	}

	/**
	 * Here the column order differs from the list queries: date is at index 9 and _id at index 10,
	 * and the setters follow that order. Returns null when the id is absent.
	 */
	public CareRecord getRecordById(int _id){
		CareRecord info = null;
		// The id is an int, so concatenating it cannot change the query.
		String ClockListSQL = "select isopen,isrepeat,isShake,time,type,peroid,startdate,enddate,text,date,_id,visible " +
				"from CLOCK_INFO where _id="+_id;
		Cursor cursor = database.rawQuery(ClockListSQL, null);

		while (cursor.moveToNext()) {
			info = new CareRecord();
			info.setChecked(cursor.getInt(0));
			info.setActive(cursor.getInt(1));
			info.setDisplayMode(cursor.getInt(2));
			info.setTitle(cursor.getString(3));
			info.setRepeat(cursor.getInt(4));
			info.setLabel(cursor.getString(5));
			info.setNote(cursor.getString(6));
			info.setRemark(cursor.getString(7));
			info.setContent(cursor.getString(8));
			info.setDate(cursor.getString(9));
			info.setKind(cursor.getInt(10));
			info.setPriority(cursor.getInt(11));
		}
		cursor.close();
		return info;
	}
}
