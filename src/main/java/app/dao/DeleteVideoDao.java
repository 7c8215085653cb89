/*
 * Reads DELETE_VIDEO_INFO rows into DeviceInfo objects and removes them again, either all at once
 * or by videoid. The two parts form a round trip: queryDeleteVideo stores videoid in the imei
 * field, and deleteVideos reads that same field back. Rows returned by the query can then be
 * deleted once they have been handled elsewhere.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteVideoDao {
	private SQLiteDatabase database;
	public DeleteVideoDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearDeleteVideo(){
		try {
			String sql = "delete from DELETE_VIDEO_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询Delete VIDEO信息
	 */
	public ArrayList<DeviceInfo> queryDeleteVideo(){
		// The ten columns go to the setters below by position. Index 3, videoid, lands in setImei,
		// and deleteVideos depends on that placement. A query error is not caught here.
		String sqlString = "select datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid from DELETE_VIDEO_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<DeviceInfo> savedDeviceInfos = new ArrayList<DeviceInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setModel(cursor.getString(0));
				deviceInfo.setBrand(cursor.getString(1));
				deviceInfo.setOsVersion(cursor.getString(2));
				deviceInfo.setImei(cursor.getString(3));
				deviceInfo.setTimezone(cursor.getString(4));
				deviceInfo.setMac(cursor.getString(5));
				deviceInfo.setResolution(cursor.getString(6));
				deviceInfo.setCpuAbi(cursor.getString(7));
				deviceInfo.setLanguage(cursor.getString(8));
				deviceInfo.setNetworkOperator(cursor.getString(9));
				
				savedDeviceInfos.add(deviceInfo);
			}
			cursor.close();
		}
		
		return savedDeviceInfos;
	}
	
	/**
	 * 按videoid删除列表中的Delete video记录
	 */
	public void deleteVideos(List<DeviceInfo> sendedDelvideoInfos){
		try {
			// Each element deletes every row whose videoid equals its imei value, including rows
			// with the same videoid that were not in the list. The bound value takes the column's
			// NUMERIC affinity before comparison, so text read by getString matches the stored
			// number. An empty list deletes nothing. A SQLException stops the loop, so later
			// elements keep their rows.
			for (DeviceInfo deviceInfo : sendedDelvideoInfos) {
				String sql ="delete from delete_video_info where videoid = ?";
				database.execSQL(sql, new Object[]{deviceInfo.getImei()});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
