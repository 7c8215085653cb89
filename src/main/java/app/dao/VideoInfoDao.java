/*
 * Reads and clears rows of the VIDEO_INFO table. The constructor fetches an SQLiteDatabase from
 * AnalysisDbHelper once. clearAll deletes every row, and queryAll turns each row into a
 * VideoInfoRecord by column position.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.VideoInfoRecord;

import java.util.ArrayList;

public class VideoInfoDao {
	private SQLiteDatabase database;
	
	public VideoInfoDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}
	
	public void clearAll(){
		try {
			// Any SQLException is printed and swallowed.
			database.execSQL("delete from VIDEO_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<VideoInfoRecord> queryAll() {
		Cursor cursor = database.rawQuery(
				"select datatype, userid, cwareid, videoid, ischarge, "
						+ "beginningtime, urltype, requestutl,website, "
						+ "operdate, latitude, appkey, deviceid "
						+ "from VIDEO_INFO", null);
		ArrayList<VideoInfoRecord> records = new ArrayList<VideoInfoRecord>();
		if (cursor != null) {
			// The loop runs getCount times with one moveToNext each, so zero rows yield an empty
			// list; a null cursor also yields one.
			int len = cursor.getCount();
			for (int i = 0; i < len; i++) {
				cursor.moveToNext();
				VideoInfoRecord record = new VideoInfoRecord();
				// Indices 0 to 12 follow the order of the select list, and a NULL column gives a
				// null field.
				record.setDatatype(cursor.getString(0));
				record.setUserid(cursor.getString(1));
				record.setCwareid(cursor.getString(2));
				record.setVideoid(cursor.getString(3));
				record.setIscharge(cursor.getString(4));
				record.setBeginningtime(cursor.getString(5));
				record.setUrltype(cursor.getString(6));
				record.setRequestutl(cursor.getString(7));
				record.setWebsite(cursor.getString(8));
				record.setOperdate(cursor.getString(9));
				record.setLatitude(cursor.getString(10));
				record.setAppkey(cursor.getString(11));
				record.setDeviceid(cursor.getString(12));
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}
	
}
