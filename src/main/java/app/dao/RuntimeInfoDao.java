/*
 * Saves a snapshot of the shared AppRunInfo as an APP_RUNTIME_INFO row, reads all rows back as new
 * AppRunInfo objects, and clears the table. Both fields are static, so every instance shares the
 * connection and the snapshot source, and each construction reassigns them. The insert and the
 * select list the same eleven columns in the same order, so each value comes back through the
 * setter that matches its getter.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.sync.SyncManager;
import app.bean.AppRunInfo;

import java.util.ArrayList;

public class RuntimeInfoDao {
	private static SQLiteDatabase database;
	private static AppRunInfo runtimeInfo;
	
	
	public RuntimeInfoDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
		// The snapshot source comes from SyncManager's static context and config, not from the
		// Context passed here.
		runtimeInfo = AppRunInfo.getInstance(SyncManager.context, SyncManager.config);
	}

	
	/**
	 * 清空表数据
	 */
	public void clearRuntimeInfo(){
		try {
			String sql ="delete from APP_RUNTIME_INFO ";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询RuntimeInfo信息
	 */
	public ArrayList<AppRunInfo> queryRuntimeInfo(){
		// The columns map one to one onto the getters used by saveRuntimeInfo. For example, uid
		// holds getUserAgent and is read back into setUserAgent. Because uid has NUMERIC affinity,
		// a saved string such as 01 is stored as the number 1 and comes back as 1.
		String sqlString = "select uid, runTime, appkey, netType, mobileSystem, mobileModel, systemVersion, appversion, operator, deviceid, resolution from APP_RUNTIME_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<AppRunInfo> runtimeInfos = new ArrayList<AppRunInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				AppRunInfo runtimeinfo = new AppRunInfo();
				
				runtimeinfo.setUserAgent(cursor.getString(0));
				runtimeinfo.setTimezone(cursor.getString(1));
				runtimeinfo.setDeviceId(cursor.getString(2));
				runtimeinfo.setNetworkType(cursor.getString(3));
				runtimeinfo.setDeviceType(cursor.getString(4));
				runtimeinfo.setSystemVersion(cursor.getString(5));
				runtimeinfo.setLanguage(cursor.getString(6));
				runtimeinfo.setAppName(cursor.getString(7));
				runtimeinfo.setPhoneModel(cursor.getString(8));
				runtimeinfo.setAppVersion(cursor.getString(9));
				runtimeinfo.setScreenSize(cursor.getString(10));
			
				runtimeInfos.add(runtimeinfo);
			}
			cursor.close();
		}
		
		return runtimeInfos;
	}
	
	/**
	 * 保存RuntimeInfo信息
	 */
	public void saveRuntimeInfo(){
		// The values are read at call time, so each row records what the singleton holds at that
		// moment. The trailing comma adds no element, which leaves eleven arguments for the eleven
		// placeholders, and their order must match the column list.
		Object[] args = {runtimeInfo.getUserAgent(), runtimeInfo.getTimezone(), runtimeInfo.getDeviceId(), 
				runtimeInfo.getNetworkType(), runtimeInfo.getDeviceType(), runtimeInfo.getSystemVersion(), 
				runtimeInfo.getLanguage(), runtimeInfo.getAppName(), runtimeInfo.getPhoneModel(), 
				runtimeInfo.getAppVersion(), runtimeInfo.getScreenSize(),}; 
		
		// datatype is not listed, so it stays NULL, and SQLite assigns _id. Any failure is printed
		// and not rethrown, so the caller cannot tell whether a row was written.
		final String sqlString = "insert into APP_RUNTIME_INFO(uid, runTime, appKey, netType, mobileSystem,"
				+ "mobileModel, systemVersion,appVersion, operator, deviceId, resolution) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?)";
		try {
			database.execSQL(sqlString, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
