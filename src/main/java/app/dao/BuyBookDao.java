/*
 * Reads and clears USER_BUY_BOOK_INFO through the shared AnalysisDbHelper connection.
 * queryBuyBooks maps every row into a CourseInfo, and clearBuyBooks deletes every row, printing
 * any SQLException instead of throwing it.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.CourseInfo;

import java.util.ArrayList;

public class BuyBookDao {
	private SQLiteDatabase database;
	public BuyBookDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearBuyBooks(){
		try {
			String sql = "delete from USER_BUY_BOOK_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询User Buy Book信息
	 */
	public ArrayList<CourseInfo> queryBuyBooks(){
		// The nine selected columns go to the setters below by position. For example, datatype at
		// index 0 goes to setCourseId and deviceid at index 8 goes to setDescription. Every value
		// is read as a string, and a NULL column gives null.
		String sqlString = "select datatype, userid, bookid, paydate, operdate, website,"
				+ " latitude, appkey, deviceid from USER_BUY_BOOK_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<CourseInfo> courseInfos = new ArrayList<CourseInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				CourseInfo courseInfo = new CourseInfo();
				courseInfo.setCourseId(cursor.getString(0));
				courseInfo.setCourseName(cursor.getString(1));
				courseInfo.setTeacher(cursor.getString(2));
				courseInfo.setStartDate(cursor.getString(3));
				courseInfo.setEndDate(cursor.getString(4));
				courseInfo.setCredit(cursor.getString(5));
				courseInfo.setClassroom(cursor.getString(6));
				courseInfo.setSemester(cursor.getString(7));
				courseInfo.setDescription(cursor.getString(8));
				
				courseInfos.add(courseInfo);
			}
			cursor.close();
		}
		
		return courseInfos;
	}
}
