/*
 * Reads and writes rows of the SAFEDATA table and maps each row onto a HealthInfo. The row key
 * logoId travels in HealthInfo's status field. The sort order safeth travels in recordId, isShow
 * in width, isLocal in height, logourl in content and url in imageUrl. saveSafeData looks up the
 * logoId and either calls updateSafeData or inserts a new row. maxSafeth returns the highest
 * order, which DiscoveryXmlHandler uses to number new items after the stored ones.
 */
package com.obdera.med.safe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.date.UrlUtils;
import com.obdera.med.safe.health.entity.HealthInfo;

import java.util.ArrayList;

public class SafeDataDao {

	private Context context;
	private SQLiteDatabase database;

	public SafeDataDao(Context context) {
		this.context = context;
		// The handle is fetched once from the helper singleton and shared by every query and
		// update in this class.
		database = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * type picks the filter: 1 gives local rows, 2 shown rows, 3 hidden rows, and any other value
	 * gives all rows; every branch sorts by safeth ascending.
	 */
	public ArrayList<HealthInfo> queryByType(int type) {
		ArrayList<HealthInfo> infos = new ArrayList<HealthInfo>();
		String sql = "";
		if (type == 1) {
			sql = "select safeth,title,logourl,url,isShow,isLocal,logoId from SAFEDATA where isLocal=1  order by safeth";
		} else if (type == 2) {
			sql = "select safeth,title,logourl,url,isShow,isLocal,logoId from SAFEDATA where isShow=1  order by safeth";
		} else if (type == 3) {
			sql = "select safeth,title,logourl,url,isShow,isLocal,logoId from SAFEDATA where isShow=0  order by safeth";
		} else {
			sql = "select safeth,title,logourl,url,isShow,isLocal,logoId from SAFEDATA  order by safeth";
		}

		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HealthInfo info = new HealthInfo();
			int safeth = cursor.getInt(0);
			String title = cursor.getString(1);
			String logourl = cursor.getString(2);
			String url = cursor.getString(3);
			int isShow = cursor.getInt(4);
			int isLocal = cursor.getInt(5);
			int logoId = cursor.getInt(6);

			// This column-to-field mapping is repeated in findLocalByLogoId and reversed in
			// saveSafeData and updateSafeData, so all of them must change together.
			info.setRecordId(safeth);
			info.setHeight(isLocal);
			info.setWidth(isShow);
			info.setStatus(logoId);
			info.setContent(logourl);
			info.setTitle(title);
			info.setImageUrl(url);

			// Local rows are kept only when their url passes UrlUtils.isUrl, while non-local rows
			// are always kept; with type 1, a local row with a malformed url is dropped from the
			// result.
			if (isLocal == 1) {
				if (UrlUtils.isUrl(url)) {
					infos.add(info);
				}
			} else {
				infos.add(info);
			}
		}
		cursor.close();
		return infos;
	}

	public void saveSafeData(HealthInfo healthInfo) {
		if (healthInfo == null) {
			return;
		}
		// A row that already has this logoId turns the save into an update, so logoId acts as the
		// key of the upsert.
		String sql = "select * from SAFEDATA where logoId="
				+ healthInfo.getStatus();
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			updateSafeData(healthInfo);
			cursor.close();
		} else {
			// String.valueOf stores a null title, logourl or url as the text null rather than SQL
			// NULL. The value order must match the column list of insertSql.
			Object[] bindArgs = new Object[] {
					String.valueOf(healthInfo.getRecordId()),
					String.valueOf(healthInfo.getTitle()),
					String.valueOf(healthInfo.getContent()),
					String.valueOf(healthInfo.getImageUrl()),
					String.valueOf(healthInfo.getWidth()),
					String.valueOf(healthInfo.getHeight()),
					String.valueOf(healthInfo.getStatus())
			};
			String insertSql = "insert into SAFEDATA(safeth,title,logourl,url,isShow,isLocal,logoId) values (?,?,?,?,?,?,?)";
			database.execSQL(insertSql, bindArgs);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * 查找本地随身查数据，根据logoId
	 */
	public HealthInfo findLocalByLogoId(HealthInfo healthInfo) {
		// Returns only the first local row with the given logoId, or null when none matches;
		// healthInfo must be non-null because its status is read directly.
		String sql =
		" select safeth,title,logourl,url,isShow,isLocal,logoId from SAFEDATA where isLocal=1 and logoId="
				+ healthInfo.getStatus();

		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			HealthInfo info = new HealthInfo();
			int safeth = cursor.getInt(0);
			String title = cursor.getString(1);
			String logourl = cursor.getString(2);
			String url = cursor.getString(3);
			int isShow = cursor.getInt(4);
			int isLocal = cursor.getInt(5);
			int logoId = cursor.getInt(6);

			info.setRecordId(safeth);
			info.setHeight(isLocal);
			info.setWidth(isShow);
			info.setStatus(logoId);
			info.setContent(logourl);
			info.setTitle(title);
			info.setImageUrl(url);
			cursor.close();
			return info;
		} else {
			return null;
		}
	}

	public void updateSafeData(HealthInfo healthInfo) {
		// Argument order follows the placeholders of the update, not the insert: safeth, logourl,
		// url, isShow, isLocal, title, then logoId for the where clause.
		Object[] bindArgs = new Object[] {
				String.valueOf(healthInfo.getRecordId()),
				String.valueOf(healthInfo.getContent()),
				String.valueOf(healthInfo.getImageUrl()),
				String.valueOf(healthInfo.getWidth()),
				String.valueOf(healthInfo.getHeight()),
				String.valueOf(healthInfo.getTitle()),
				String.valueOf(healthInfo.getStatus())
		};
		String insertSql = "update SAFEDATA set safeth=?,logourl=?,url=?,isShow=?,isLocal=?,title=? where logoId=?";
		database.execSQL(insertSql, bindArgs);
	}

	/**
	 * 更新排列次序根据logoId
	 */
	public void updateSafeth(HealthInfo healthInfo, int maxSafeth) {
		// Both values are integers written straight into the statement; every row with that logoId
		// gets the new order.
		String insertSql = "update SAFEDATA set safeth=" + maxSafeth
				+ " where logoId=" + healthInfo.getStatus();
		database.execSQL(insertSql, new Object[0]);
	}

	/**
	 * 更新是否显示根据logoId
	 */
	public void updateIsShow(HealthInfo healthInfo, int isShow) {
		String insertSql = "update SAFEDATA set isShow=" + isShow
				+ " where logoId=" + healthInfo.getStatus();
		database.execSQL(insertSql, new Object[0]);
	}

	/**
	 * 查找排列次序的最大值
	 */
	public int maxSafeth() {
		// max over an empty table still yields one row holding NULL, which getInt reads as 0, so
		// an empty table also gives 0.
		String sql = "select max(safeth)  from SAFEDATA";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.moveToNext()) {
			int i = cursor.getInt(0);

			return i;
		} else {
			return 0;
		}
	}

	/**
	 * 根据logoid删除
	 */
	public void deleteSafeData(HealthInfo healthInfo) {
		// Removes every row whose logoId equals the status of healthInfo.
		String insertSql = "delete from  SAFEDATA  where logoId="
				+ healthInfo.getStatus();
		database.execSQL(insertSql, new Object[0]);
	}

}
