/*
 * Reads, clears and selectively deletes answer rows in USER_DO_PROBLEM_INFO. The constructor takes
 * its SQLiteDatabase from AnalysisDbHelper once. queryAll maps each row to a ProblemRecord, and
 * deleteByQuestionIds removes rows by the questionid those records carry. Records read by queryAll
 * can therefore be passed back to delete their rows.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.ProblemRecord;

import java.util.ArrayList;
import java.util.List;

public class ProblemDao {
	private SQLiteDatabase database;
	private Context context;
	
	public ProblemDao(Context context){
		this.context = context;
		database = AnalysisDbHelper.getDatabase(context);
	}
	
	/**
	 * A SQLException is printed and not rethrown.
	 */
	public void clearAll(){
		try {
			database.execSQL("delete from USER_DO_PROBLEM_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<ProblemRecord> queryAll() {
		Cursor cursor = database
				.rawQuery(
						"select datatype, userid, courseid, paperid, pointid, "
								+ "unitid, questionid, favid, examdate, operdate, website, latitude, "
								+ "appkey, deviceid from USER_DO_PROBLEM_INFO",
						null);
		ArrayList<ProblemRecord> records = new ArrayList<ProblemRecord>();
		if (cursor != null) {
			// The loop runs exactly getCount times, moving one row each pass. Zero rows give an
			// empty list, and so does a null cursor.
			int len = cursor.getCount();
			for (int i = 0; i < len; i++) {
				cursor.moveToNext();
				ProblemRecord record = new ProblemRecord();
				record.setDatatype(cursor.getString(0));
				record.setUserid(cursor.getString(1));
				record.setCourseid(cursor.getString(2));
				record.setPaperid(cursor.getString(3));
				record.setPointid(cursor.getString(4));
				record.setUnitid(cursor.getString(5));
				record.setQuestionid(cursor.getString(6));
				record.setFavid(cursor.getString(7));
				record.setExamdate(cursor.getString(8));
				record.setOperdate(cursor.getString(9));
				record.setWebsite(cursor.getString(10));
				record.setLatitude(cursor.getString(11));
				record.setAppkey(cursor.getString(12));
				record.setDeviceid(cursor.getString(13));
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}
	
	public void deleteByQuestionIds(List<ProblemRecord> records){
		try {
			for(ProblemRecord r : records){
				// SQLite table names are case-insensitive, so this statement hits the same table
				// as queryAll. Each record runs its own statement, and a failure ends the loop:
				// earlier deletions stay done and later ones are skipped.
				database.execSQL("delete from user_do_problem_info where "
						+ "questionid = ?", new Object[]{r.getQuestionid()});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
