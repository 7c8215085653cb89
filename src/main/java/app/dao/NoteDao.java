/*
 * Reads and clears NOTE_INFO through the shared AnalysisDbHelper connection. queryNotes maps every
 * row into an ArticleInfo, and clearNotes deletes every row. No method removes a single note, so
 * the table is emptied only as a whole.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.ArticleInfo;

import java.util.ArrayList;

public class NoteDao {
	private SQLiteDatabase database;
	public NoteDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearNotes(){
		try {
			String sql = "delete from NOTE_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询Note信息
	 */
	public ArrayList<ArticleInfo> queryNotes(){
		// The thirteen columns go to the setters below by position. For example, notecontent at
		// index 5 goes to setLevel, and deviceid at index 12 goes to setRemark. playposition has
		// NUMERIC affinity, so a numeric-looking value comes back from getString in SQLite's text
		// form of that number.
		String sqlString = "select datatype, userid, cwareid, videoid, playposition, notecontent,"
				+ " jyid, requestutl,website, operdate, latitude, appkey, deviceid from NOTE_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<ArticleInfo> articleInfos = new ArrayList<ArticleInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				ArticleInfo articleInfo = new ArticleInfo();
				articleInfo.setTitle(cursor.getString(0));
				articleInfo.setContent(cursor.getString(1));
				articleInfo.setUrl(cursor.getString(2));
				articleInfo.setType(cursor.getString(3));
				articleInfo.setScore(cursor.getString(4));
				articleInfo.setLevel(cursor.getString(5));
				articleInfo.setTag(cursor.getString(6));
				articleInfo.setImageUrl(cursor.getString(7));
				articleInfo.setAuthor(cursor.getString(8));
				articleInfo.setSource(cursor.getString(9));
				articleInfo.setSummary(cursor.getString(10));
				articleInfo.setPubDate(cursor.getString(11));
				articleInfo.setRemark(cursor.getString(12));
				
				articleInfos.add(articleInfo);
			}
			cursor.close();
		}
		
		return articleInfos;
	}
}
