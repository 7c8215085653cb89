/*
 * Reads and clears PREVENT_USER_INFO through the shared AnalysisDbHelper connection.
 * queryPreventUsers maps every row into an OrderInfo, and clearPreventUsers deletes every row,
 * printing any SQLException. No method deletes a single record.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.bean.OrderInfo;

import java.util.ArrayList;

public class PreventUserDao {
	private SQLiteDatabase database;
	public PreventUserDao(Context context){
		database = AnalysisDbHelper.getDatabase(context);
	}

	/**
	 * 清空表数据
	 */
	public void clearPreventUsers(){
		try {
			String sql = "delete from PREVENT_USER_INFO";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询Prevent User信息
	 */
	public ArrayList<OrderInfo> queryPreventUsers(){
		// The thirteen columns go to the setters below by position. For example, username at index
		// 2 goes to setPhone, deviceid at index 11 to setStatus, and operatedate at index 12 to
		// setName.
		String sqlString = "select datatype, userid, username, appkey, netType, system, model,"
				+ " systemversion, appversion, operator, latitude, deviceid, operatedate"
				+ " from PREVENT_USER_INFO";
		Cursor cursor = database.rawQuery(sqlString, null);
		
		ArrayList<OrderInfo> preventUserInfos = new ArrayList<OrderInfo>();

		if(null != cursor){
			while(cursor.moveToNext()){
				OrderInfo preventUserInfo = new OrderInfo();
				preventUserInfo.setOrderId(cursor.getString(0));
				preventUserInfo.setUserId(cursor.getString(1));
				preventUserInfo.setPhone(cursor.getString(2));
				preventUserInfo.setAddress(cursor.getString(3));
				preventUserInfo.setCity(cursor.getString(4));
				preventUserInfo.setProvince(cursor.getString(5));
				preventUserInfo.setZipCode(cursor.getString(6));
				preventUserInfo.setRemark(cursor.getString(7));
				preventUserInfo.setCreateTime(cursor.getString(8));
				preventUserInfo.setPayTime(cursor.getString(9));
				preventUserInfo.setAmount(cursor.getString(10));
				preventUserInfo.setStatus(cursor.getString(11));
				preventUserInfo.setName(cursor.getString(12));
				
				preventUserInfos.add(preventUserInfo);
			}
			cursor.close();
		}
		
		return preventUserInfos;
	}
}
