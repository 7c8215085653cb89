package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.VideoPlayRecord;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayDao {
	private SQLiteDatabase database;

	public VideoPlayDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * Deletes every row of VIDEO_PLAY_INFO; a SQL failure is printed and swallowed.
	 */
	public void clearAll(){
		try {
			database.execSQL("delete from VIDEO_PLAY_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns all play rows as records; an empty table or null cursor gives an empty list.
	 */
	public ArrayList<VideoPlayRecord> queryAll() {
		Cursor cursor = database.rawQuery(
				"select datatype, userid, cwareid, videoid, endtime, "
						+ "playlen, requestutl,website, operdate, latitude, "
						+ "appkey, deviceid from VIDEO_PLAY_INFO", null);
		ArrayList<VideoPlayRecord> records = new ArrayList<VideoPlayRecord>();
		if (cursor != null) {
			int len = cursor.getCount();
			for (int i = 0; i < len; i++) {
				cursor.moveToNext();
				VideoPlayRecord record = new VideoPlayRecord();
				// Indexes 0 to 11 follow the select list order; keep both in step when columns
				// change.
				record.setDatatype(cursor.getString(0));// 数据类型
				record.setUserid(cursor.getString(1));// 用户id
				record.setCwareid(cursor.getString(2));// 课件id
				record.setVideoid(cursor.getString(3));// 视频id
				record.setEndtime(cursor.getString(4));// 播放结束时间
				record.setPlaylen(cursor.getString(5));// 播放时长
				record.setRequestutl(cursor.getString(6));// 请求地址
				record.setWebsite(cursor.getString(7));// 所在单位id
				record.setOperdate(cursor.getString(8));// 操作时间
				record.setLatitude(cursor.getString(9));// 经纬度
				record.setAppkey(cursor.getString(10));// 渠道
				record.setDeviceid(cursor.getString(11));// 设备id
				records.add(record);
			}
			cursor.close();
		}
		return records;
	}
	
	/**
	 * Deletes rows whose operdate, normalised by SQLite datetime(), equals the record's operdate
	 * normalised the same way. The stored text must parse as a date, or nothing matches. Every row
	 * with the same time goes.
	 */
	public void deleteByOperdates(List<VideoPlayRecord> records){
		try {
			for(VideoPlayRecord r : records){
				database.execSQL("delete from video_play_info where "
						+ "datetime(operdate) = datetime(?)", new Object[]{r.getOperdate()});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
