/*
 * Reads DOWNLOAD_VIDEO_INFO rows into SimInfo objects and deletes them, either all at once or by
 * videoid. queryDownloadVideo stores videoid in the imsi field, and deleteDownloadVideos reads it
 * back from there, so objects returned by the query can be passed straight back to remove their
 * rows.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.SimInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoDao {
	private SQLiteDatabase database;
	public DownloadVideoDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearDownloadVideo(){
		try {
			String sql = "delete from DOWNLOAD_VIDEO_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询Download VIDEO信息
	 */
	public ArrayList<SimInfo> queryDownloadVideo(){
		// The ten columns go to the setters below by position, so index 3, videoid, becomes imsi
		// and deviceid becomes memory. The second string starts with no space, but the comma
		// before it still separates downdate from website.
		String sqlString = "select datatype, userid, cwareid, videoid, downdate,"
				+ "website, operdate, latitude, appkey, deviceid from DOWNLOAD_VIDEO_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<SimInfo> simInfos = new ArrayList<SimInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				SimInfo simInfo = new SimInfo();
				simInfo.setCarrier(cursor.getString(0));
				simInfo.setPhoneNumber(cursor.getString(1));
				simInfo.setStorage(cursor.getString(2));
				simInfo.setImsi(cursor.getString(3));
				simInfo.setBootTime(cursor.getString(4));
				simInfo.setNetworkType(cursor.getString(5));
				simInfo.setApiLevel(cursor.getString(6));
				simInfo.setSimState(cursor.getString(7));
				simInfo.setOsName(cursor.getString(8));
				simInfo.setMemory(cursor.getString(9));
				
				simInfos.add(simInfo);
			}
			cursor.close();
		}
		
		return simInfos;
	}
	
	/**
	 * 按videoid删除列表中的Download video记录
	 */
	public void deleteDownloadVideos(List<SimInfo> sendedDelvideoInfos){
		try {
			// For each element, every row whose videoid equals its imsi value is deleted, so
			// duplicates of the same videoid go too. NUMERIC affinity lets the bound text match
			// the stored number. The first SQLException ends the loop and leaves the remaining
			// elements' rows.
			for (SimInfo simInfo : sendedDelvideoInfos) {
				String sql ="delete from download_video_info where videoid = ?";
				database.execSQL(sql, new Object[]{simInfo.getImsi()});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
