/*
 * Reads and clears registration rows in USER_REGISTER_INFO. The constructor takes an
 * SQLiteDatabase from AnalysisDbHelper once. clearAll deletes every row, and queryAll maps each
 * row to a RegisterRecord by column position.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.RegisterRecord;

import java.util.ArrayList;

public class RegisterDao {
	private SQLiteDatabase database;
	
	public RegisterDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}
	
	public void clearAll(){
		try {
			// Empties the whole table; a SQLException is only printed.
			database.execSQL("delete from USER_REGISTER_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<RegisterRecord> queryAll(){
		Cursor cursor = database
				.rawQuery(
						"select datatype, userid, mobile,username, registerdate, "
								+ "website, latitude, appkey, deviceid "
								+ "from USER_REGISTER_INFO", null);
		ArrayList<RegisterRecord> records = new ArrayList<RegisterRecord>();
		if (cursor != null) {
			// getCount fixes how many times moveToNext runs, so an empty table returns an empty
			// list.
			int len = cursor.getCount();
			for (int i = 0; i < len; i++) {
				cursor.moveToNext();
				RegisterRecord record = new RegisterRecord();
				// Positions 0 to 8 follow the select list, so mobile is 2 and username is 3.
				// Reordering the query without updating these indices would swap fields.
				record.setDatatype(cursor.getString(0));
				record.setUserid(cursor.getString(1));
				record.setMobile(cursor.getString(2));
				record.setUsername(cursor.getString(3));
				record.setRegisterdate(cursor.getString(4));
				record.setWebsite(cursor.getString(5));
				record.setLatitude(cursor.getString(6));
				record.setAppkey(cursor.getString(7));
				record.setDeviceid(cursor.getString(8));
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}
}
