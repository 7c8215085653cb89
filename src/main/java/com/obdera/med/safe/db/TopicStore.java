/*
 * Keeps per-topic state in two tables of the shared MedSafeDbHelper database: a clicked flag in
 * TOPICS and one Tui row per topic. PostInfo carries the Tui columns under other getter names:
 * getPageIndex is the topicid, getDate the nickname, getUrl the uid, getStatus ishide and
 * getSortOrder anonymous. saveTui, updateTui and getTui all keep this same mapping. saveTui
 * updates the row when the topicid exists and inserts one otherwise.
 */
package com.obdera.med.safe.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.health.entity.PostInfo;

public class TopicStore {

	private SQLiteDatabase db;

	private Context context;

	public TopicStore(Context context) {
		this.context = context;
		db = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * Resets each flagged topic with its own UPDATE while iterating the selecting cursor, not with
	 * a single bulk statement.
	 */
	public void clearClicked() {
		String sql = "select topicid from TOPICS where isClicked = 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			sql = "update TOPICS set isClicked=0 where topicid="
					+ cursor.getInt(0);
			db.execSQL(sql);
		}
	}

	public void markClicked(int topicId) {
		String sql = "update TOPICS set isClicked=1 where topicid=" + topicId;
		db.execSQL(sql);
	}

	public void updateTui(PostInfo postInfo) {
		String sql = "update Tui set nickname=?,uid=?,ishide=?,anonymous=? where topicid=?";
		db.execSQL(
				sql,
				new String[] { postInfo.getDate(), postInfo.getUrl(),
						String.valueOf(postInfo.getStatus()),
						String.valueOf(postInfo.getSortOrder()),
						String.valueOf(postInfo.getPageIndex()) });
	}

	/**
	 * Returns false when no TOPICS row has this topicid.
	 */
	public boolean isClicked(String topicId) {
		String sql = "select isClicked from TOPICS where topicid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { topicId });
		boolean clicked = false;
		// the last matching row decides the result
		while (cursor.moveToNext()) {
			int result = cursor.getInt(0);
			clicked = result == 1;
		}
		cursor.close();
		return clicked;
	}

	/**
	 * A null PostInfo is ignored; existence is checked by topicid before it chooses between update
	 * and insert.
	 */
	public void saveTui(PostInfo postInfo) {
		if (postInfo == null) {
			return;
		}
		String sql = "select * from Tui where topicid='"
				+ postInfo.getPageIndex() + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			updateTui(postInfo);
			cursor.close();
			return;
		}
		sql = "insert into Tui(nickname,uid,ishide,anonymous,topicid) values (?,?,?,?,?)";
		db.execSQL(
				sql,
				new String[] { postInfo.getDate(), postInfo.getUrl(),
						String.valueOf(postInfo.getStatus()),
						String.valueOf(postInfo.getSortOrder()),
						String.valueOf(postInfo.getPageIndex()) });
		cursor.close();
	}

	/**
	 * Returns null when no row matches; only the first row is read, and the topicid is set from
	 * the argument rather than from the cursor.
	 */
	public PostInfo getTui(int topicId) {
		String sql = "select nickname,uid,ishide,anonymous,topicid   from Tui where topicid="
				+ topicId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			PostInfo postInfo = new PostInfo();
			postInfo.setPageIndex(topicId);
			postInfo.setDate(cursor.getString(cursor
					.getColumnIndex("nickname")));
			postInfo.setUrl(cursor.getString(cursor
					.getColumnIndex("uid")));
			postInfo.setStatus(cursor.getInt(cursor
					.getColumnIndex("ishide")));
			postInfo.setSortOrder((cursor.getInt(cursor
					.getColumnIndex("anonymous"))));
			cursor.close();
			return postInfo;
		}
		cursor.close();
		return null;
	}
}
