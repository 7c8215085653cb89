/*
 * Reads and clears USER_ANSWER_INFO through the shared connection from AnalysisDbHelper.
 * queryAnswers turns every row into a UserProfile, and clearAnswers deletes every row; neither
 * filters by user or date. Only clearAnswers catches SQL errors.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.UserProfile;

import java.util.ArrayList;

public class AnswerDao {
	private SQLiteDatabase database;
	/**
	 * The Context is used only if no other DAO has opened the database yet.
	 */
	public AnswerDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearAnswers(){
		try {
			String sql = "delete from USER_ANSWER_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询User Answer信息
	 */
	public ArrayList<UserProfile> queryAnswers(){
		// Columns are copied by position: select column 0, datatype, goes to the first setter
		// below, and so on up to column 12, deviceid, which goes to setAddress. Reordering the
		// select list moves values between bean fields. getString returns NUMERIC values as text
		// and NULL as null. A query error is not caught here and reaches the caller.
		String sqlString = "select datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid,"
				+ " floor, operdate, website, latitude, appkey, deviceid from USER_ANSWER_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<UserProfile> userProfileInfos = new ArrayList<UserProfile>();

		if(null != cursor){
			while(cursor.moveToNext()){
				UserProfile userProfileInfo = new UserProfile();
				userProfileInfo.setNickname(cursor.getString(0));
				userProfileInfo.setAvatar(cursor.getString(1));
				userProfileInfo.setGender(cursor.getString(2));
				userProfileInfo.setBirthday(cursor.getString(3));
				userProfileInfo.setEmail(cursor.getString(4));
				userProfileInfo.setQq(cursor.getString(5));
				userProfileInfo.setWechat(cursor.getString(6));
				userProfileInfo.setWeibo(cursor.getString(7));
				userProfileInfo.setSignature(cursor.getString(8));
				userProfileInfo.setHobby(cursor.getString(9));
				userProfileInfo.setSchool(cursor.getString(10));
				userProfileInfo.setGrade(cursor.getString(11));
				userProfileInfo.setAddress(cursor.getString(12));
				
				userProfileInfos.add(userProfileInfo);
			}
			cursor.close();
		}
		
		return userProfileInfos;
	}
}
