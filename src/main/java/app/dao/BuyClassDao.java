/*
 * Reads and clears USER_BUY_CLASS_INFO through the shared AnalysisDbHelper connection.
 * queryBuyClasses maps every row into an ExamInfo, and clearBuyClasses deletes every row, printing
 * any SQLException instead of throwing it.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.ExamInfo;

import java.util.ArrayList;

public class BuyClassDao {
	private SQLiteDatabase database;
	public BuyClassDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearBuyClasses(){
		try {
			String sql = "delete from USER_BUY_CLASS_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询User Buy Class信息
	 */
	public ArrayList<ExamInfo> queryBuyClasses(){
		// The ten selected columns go to the setters below by position. For example, datatype at
		// index 0 goes to setExamId, paydate at index 4 to setTotalScore, and deviceid at index 9
		// to setRemark. Every value is read as a string.
		String sqlString = "select datatype, userid, subjectid, courseid, paydate,"
				+ " operdate, website, latitude, appkey, deviceid from USER_BUY_CLASS_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<ExamInfo> examInfos = new ArrayList<ExamInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				ExamInfo examInfo = new ExamInfo();
				examInfo.setExamId(cursor.getString(0));
				examInfo.setExamTitle(cursor.getString(1));
				examInfo.setSubject(cursor.getString(2));
				examInfo.setStartTime(cursor.getString(3));
				examInfo.setTotalScore(cursor.getString(4));
				examInfo.setPassScore(cursor.getString(5));
				examInfo.setDuration(cursor.getString(6));
				examInfo.setLocation(cursor.getString(7));
				examInfo.setSeatNo(cursor.getString(8));
				examInfo.setRemark(cursor.getString(9));
				
				examInfos.add(examInfo);
			}
			cursor.close();
		}
		
		return examInfos;
	}
}
