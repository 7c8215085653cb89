/*
 * Stores forum metadata in the Parts table and post records in the POSTS table, using the database
 * held by the MedSafeDbHelper singleton. ReplyGroup fields map onto Parts columns: getCount is the
 * forumid, getContent the image URL and getIndex the sort order. Its ReplyTag list is flattened
 * into two parallel comma-joined strings, one of ids and one of names, which getForumsByBoard
 * splits back into tags. saveForum inserts a new row or, when the forumid already exists, hands
 * off to updateForum. hasEnoughForums and getForumIds reopen the database if it was closed, while
 * the other methods use the field as it is.
 */
package com.obdera.med.safe.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.UrlUtils;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.entity.ReplyTag;

import java.util.ArrayList;
import java.util.List;

public class ForumStore {

	/**
	 * Obtained once in the constructor; only hasEnoughForums and getForumIds replace it when it is
	 * no longer open.
	 */
	private SQLiteDatabase db;

	private Context context;

	public ForumStore(Context context) {
		this.context = context;
		db = MedSafeDbHelper.getInstance(context).getDatabase();
	}

	/**
	 * Only the row count matters here, not the topicid that is selected; any POSTS row with this
	 * postid counts as present.
	 */
	private boolean hasPost(int id) {
		String sql = "select topicid from POSTS where postid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Keyed on replyGroup.getCount(), which is stored as forumid; a null group is ignored.
	 */
	public void saveForum(ReplyGroup replyGroup, int boardid, String boardtitle) {
		if (replyGroup == null) {
			return;
		}
		String sql = "select * from Parts where forumid='"
				+ replyGroup.getCount() + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			updateForum(replyGroup, boardid, boardtitle);
			cursor.close();
			return;
		}
		// Builds parallel lists, e.g. tags (3,"A") and (7,"B") give ttids "3,7" and levelname
		// "A,B"; with no tags both stay empty, which getForumsByBoard reads as no replies.
		String ttids = "";
		String levelname = "";
		List<ReplyTag> replys = replyGroup.getReplies();
		if (replys != null && replys.size() > 0) {
			for (int i = 0; i < replys.size(); i++) {
				if (i == replys.size() - 1) {
					ttids = ttids + replys.get(i).getId();
					levelname = levelname + replys.get(i).getName();
				} else {
					ttids = ttids + replys.get(i).getId() + ",";
					levelname = levelname + replys.get(i).getName() + ",";
				}
			}
		}
		// String.valueOf turns a null title or image URL into the text "null" rather than SQL
		// NULL.
		sql = "insert into Parts(boardid,boardtitle,forumid,forumtitle,forumimgurl,indexd,ttid,levelname) values (?,?,?,?,?,?,?,?)";
		db.execSQL(
				sql,
				new String[] { String.valueOf(boardid),
						String.valueOf(boardtitle),
						String.valueOf(replyGroup.getCount()),
						String.valueOf(replyGroup.getTitle()),
						String.valueOf(replyGroup.getContent()),
						String.valueOf(replyGroup.getIndex()), ttids, levelname });
		cursor.close();
	}

	/**
	 * Ids 164 and 467 return fixed titles without a query; any other id gives the first stored
	 * forumtitle, or an empty string when no row matches.
	 */
	public String getForumTitle(int id) {
		if (id == 164) {
			return "随心问";
		}
		if (id == 467) {
			return "美容美肤";
		}
		String sql = "select forumtitle from Parts where forumid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id + "" });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String title = cursor.getString(0);
			cursor.close();
			return title;
		}
		cursor.close();
		return "";
	}

	/**
	 * Rebuilds the groups for one board in indexd order; rows with forumid 164 or 473 are fully
	 * read but left out of the result.
	 */
	public List<ReplyGroup> getForumsByBoard(int boardId) {
		String sql = "select indexd,forumtitle,forumid,forumimgurl,ttid,levelname from Parts where boardid='"
				+ boardId + "' order by indexd";
		Cursor cursor = db.rawQuery(sql, null);
		List<ReplyGroup> replyGroups = new ArrayList<ReplyGroup>();
		ReplyGroup replyGroup = null;
		while (cursor.moveToNext()) {
			if (cursor != null) {
				replyGroup = new ReplyGroup();
				String forumimageurl = cursor.getString(cursor
						.getColumnIndex("forumimgurl"));
				int indexd = cursor.getInt(cursor.getColumnIndex("indexd"));
				String forumtitle = cursor.getString(cursor
						.getColumnIndex("forumtitle"));
				int forumid = cursor.getInt(cursor.getColumnIndex("forumid"));
				String ttid = cursor.getString(cursor.getColumnIndex("ttid"));
				String levelname = cursor.getString(cursor
						.getColumnIndex("levelname"));
				
				// Tags are rebuilt only when both strings are non-empty; pairing stops at the
				// shorter array, so ttid "3,7" with levelname "A" yields one tag, and
				// Integer.valueOf throws on a non-numeric id.
				if(UrlUtils.isNotEmpty(ttid)&&UrlUtils.isNotEmpty(levelname)){
					List<ReplyTag> replyTags = new ArrayList<ReplyTag>();
					String[] ttids = ttid.split(",");
					String[] levelnames = levelname.split(",");
					for (int i = 0; i < levelnames.length && i < ttids.length; i++) {
						ReplyTag replyTag = new ReplyTag();
						replyTag.setName(levelnames[i]);
						replyTag.setId(Integer.valueOf(ttids[i]));
						replyTags.add(replyTag);
					}
					replyGroup.setReplies(replyTags);
				}
				replyGroup.setIndex(indexd);
				replyGroup.setCount(forumid);
				replyGroup.setTitle(forumtitle);
				replyGroup.setContent(forumimageurl);
				if (forumid == 164 || forumid == 473) {
					continue;
				}
				replyGroups.add(replyGroup);
			}
		}
		cursor.close();
		return replyGroups;
	}

	/**
	 * Uses the same tag flattening as saveForum, then rewrites every column except forumid, which
	 * serves only as the WHERE key.
	 */
	private void updateForum(ReplyGroup replyGroup, int boardid, String boardtitle) {
		String ttids = "";
		String levelname = "";
		List<ReplyTag> replys = replyGroup.getReplies();
		if (replys != null && replys.size() > 0) {
			for (int i = 0; i < replys.size(); i++) {
				if (i == replys.size() - 1) {
					ttids = ttids + replys.get(i).getId();
					levelname = levelname + replys.get(i).getName();
				} else {
					ttids = ttids + replys.get(i).getId() + ",";
					levelname = levelname + replys.get(i).getName() + ",";
				}
			}
		}
		String sql = "update Parts set boardid=?,boardtitle=?,forumtitle=?,forumimgurl=?,indexd=? ,ttid=?,levelname=? where forumid=?";
		db.execSQL(
				sql,
				new String[] { String.valueOf(boardid),
						String.valueOf(boardtitle),
						String.valueOf(replyGroup.getTitle()),
						String.valueOf(replyGroup.getContent()),
						String.valueOf(replyGroup.getIndex()), ttids,
						levelname, String.valueOf(replyGroup.getCount()) });
	}

	
	/**
	 * Uses replyItem.getType() as the postid; it inserts only when no such post exists, and an
	 * existing row is never updated.
	 */
	public void savePost(ReplyItem replyItem) {
		if (!hasPost(replyItem.getType())) {
			String sql = "insert into POSTS (postid,parentid,parentpostid,topicid,nickname,content,updatetime,addtime,floor) values (?,?,?,?,?,?,?,?,?)";
			db.execSQL(
					sql,
					new String[] { String.valueOf(replyItem.getType()),
							String.valueOf(replyItem.getStatus()),
							String.valueOf(replyItem.getLevel()),
							String.valueOf(replyItem.getFloorNo()),
							String.valueOf(replyItem.getName()),
							replyItem.getContent(), replyItem.getTitle(),
							replyItem.getTime(), replyItem.getFloor() });
		}
	}
	
	/**
	 * Returns true only when Parts holds more than 8 rows; any exception while reopening or
	 * querying gives false.
	 */
	public boolean hasEnoughForums() {
		boolean result = false;
		Cursor cursor = null;
		try {
			if (!db.isOpen()) {
				db = MedSafeDbHelper.getInstance(context).getDatabase();
			}
			String sql = "select * from Parts";

			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			return false;
		}
		if (cursor.getCount() > 8) {
			result = true;
		}
		cursor.close();
		return result;
	}

	public boolean deletePost(int id) {
		String sql = "delete from POSTS where postid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Builds a comma-separated id list for boards 289 and 519, e.g. stored forumids 12 and 30 give
	 * "12,30,164,467".
	 */
	public String getForumIds() {
		String forumids = "";
		Cursor cursor = null;
		try {
			if (!db.isOpen()) {
				db = MedSafeDbHelper.getInstance(context).getDatabase();
			}
			String sql = "select forumid from Parts where boardid in (289,519)";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				forumids = forumids
						+ cursor.getString(cursor.getColumnIndex("forumid"))
						+ ",";
			}
		}
		// forums 164 and 467 are always included
		if (!forumids.contains("164")) {
			forumids += "164,";
		}
		if (!forumids.contains("467")) {
			forumids += "467,";
		}
		// Removes the trailing comma that each append leaves; the string cannot be empty here
		// because 164 and 467 are always added.
		if (forumids.length() > 0 && forumids.endsWith(",")) {
			forumids = forumids.substring(0, forumids.length() - 1);
		}
		cursor.close();
		return forumids;
	}
}
