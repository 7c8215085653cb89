/*
 * Reads and clears login rows in the USER_LOGIN_INFO table. The constructor fetches an
 * SQLiteDatabase from AnalysisDbHelper once. clearAll deletes every row, and queryAll turns each
 * row into a LoginRecord.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.LoginRecord;

import java.util.ArrayList;

public class LoginDao {
	private SQLiteDatabase database;
	
	public LoginDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}
	
	/**
	 * Deletes all rows in one statement. A SQLException is printed and swallowed, so callers get
	 * no sign of failure.
	 */
	public void clearAll(){
		try {
			database.execSQL("delete from USER_LOGIN_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<LoginRecord> queryAll(){
		Cursor cursor = database.rawQuery("select datatype, userid,username, logindate, "
										+ "website, latitude, appkey, deviceid "
										+ "from USER_LOGIN_INFO", null);
		ArrayList<LoginRecord> records = new ArrayList<LoginRecord>();
		if(cursor != null){
			// The count sets the loop length and each moveToNext steps one row, so an empty table
			// gives an empty list.
			int len = cursor.getCount();
			for(int i=0;i<len;i++){
				cursor.moveToNext();
				LoginRecord record = new LoginRecord();
				// Indices follow the select list, running from 0 for datatype to 7 for deviceid.
				record.setDatatype(cursor.getString(0));
				record.setUserid(cursor.getString(1));
				record.setUsername(cursor.getString(2));
				record.setLogindate(cursor.getString(3));
				record.setWebsite(cursor.getString(4));
				record.setLatitude(cursor.getString(5));
				record.setAppkey(cursor.getString(6));
				record.setDeviceid(cursor.getString(7));
				records.add(record);
			}
			cursor.close();
		}
		
		return records;
	}
}
