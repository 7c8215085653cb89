/*
 * Keeps a history of push messages in a content provider whose URI comes from the
 * URI_JPUSH_HISTORY config property. saveHistory inserts a message unless its pushID is already
 * stored. updateHistory rewrites matching rows with a new read flag, and loadHistory reads the
 * rows back as PushMessage objects. buildValues turns a message into column values for both kinds
 * of write and returns null for the open-app and update actions, so those are never stored. When
 * the property is empty the methods do nothing, and provider exceptions are printed and swallowed.
 */
package com.obdera.jpush.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logs;
import app.store.ConfigManager;
import app.util.DateUtils;

import java.util.ArrayList;

import app.push.PushMessage;

public class MessageHistory {

	public static void saveHistory(Context context, PushMessage push,
			boolean isRead) {
		// push must be non-null, since its pushID is read before any check.
		String pushId = push.getPushId();
		// Duplicates are detected by pushID alone: every stored pushID is loaded and searched in a
		// list, so a message whose pushID is already stored is not inserted again.
		if (!loadPushIds(context, push).contains(pushId)) {
			push.setRead(isRead);
			insertHistory(context, push);
		}
		// 超过3天的消息标记为已读
		if (DateUtils.daysSinceDate(push.getPushDate()) > 3) {
			// This update runs whether or not the row was just inserted, and it rewrites every
			// column from the incoming message, not only the state.
			updateHistory(context, push, true);
		}
	}

	public static void updateHistory(Context context, PushMessage push,
			boolean isRead) {
		// The flag is set on the caller's own object, so the caller sees the change after the
		// call.
		push.setRead(isRead);
		updateRecord(context, push);
	}

	private static void insertHistory(Context context, PushMessage push) {
		if (context != null && push != null) {
			ContentResolver resolver = context.getContentResolver();
			String uri = ConfigManager.getInstance().getProperties()
					.getProperty("URI_JPUSH_HISTORY");
			// A null result means the open-app or update action, and then the insert is skipped.
			ContentValues values = buildValues(context, push);
			if (!TextUtils.isEmpty(uri)) {
				if (values != null) {
					try {
						resolver.insert(Uri.parse(uri), values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Logs.verbose("JPUSH", "can not find URI_JPUSH_HISTORY at property");
			}
		}
	}

	private static void updateRecord(Context context, PushMessage push) {
		if (context != null && push != null) {
			ContentResolver resolver = context.getContentResolver();
			String uri = ConfigManager.getInstance().getProperties()
					.getProperty("URI_JPUSH_HISTORY");
			if (!TextUtils.isEmpty(uri)) {
				ContentValues values = buildValues(context, push);
				if (values != null) {
					try {
						// The row is matched on either the JPush message id or the pushID, so one
						// call can update several rows that share either value. An empty pushID is
						// not used for matching.
						if (TextUtils.isEmpty(push.getPushId())) {
							resolver.update(Uri.parse(uri), values, "msg_id=?", new String[] {
									String.valueOf(push.getTag()) });
						} else {
							resolver.update(Uri.parse(uri), values, "msg_id=? or pushID=?", new String[] {
									String.valueOf(push.getTag()),String.valueOf(push.getPushId()) });
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Logs.verbose("JPUSH", "can not find URI_JPUSH_HISTORY at property");
			}
		}
	}

	/**
	 * Returns null for the open-app and update actions, which makes both insert and update skip
	 * the write. A null action is stored as null.
	 */
	private static ContentValues buildValues(Context context, PushMessage push) {
		ContentValues values = new ContentValues();
		// 打开应用和更新命令不保存
		String action = push.getAction();
		if(action!=null && (action.equals("command_action_open_app")
				|| action.equals("command_action_update")
				)) {
            return null;
		} else{
			values.put("action", push.getAction());
        }
		values.put("uid", push.getUid()); 
		// The "data" column also receives the push date, the same value as "pushDate".
		values.put("data", push.getPushDate());
		values.put("msg_id", push.getTag()); 
		values.put("title", push.getPushTitle()); 
		values.put("message", push.getPushContent()); 
		values.put("url", push.getUrl()); 
		values.put("pushID", push.getPushId()); 
		values.put("pushDate", push.getPushDate()); 
		values.put("pushCategory", push.getPushCategory()); 
		values.put("categoryName", push.getCategoryName()); 
		values.put("pushStyle", push.getPushStyle()); 
		values.put("publisher", push.getPublisher());  
		// loadHistory maps a state of 1 back to read and any other value to unread.
		if (push.isRead() == true) {
			values.put("state", 1);
		} else {
			values.put("state", 0);
		}
		return values;
	}

	/**
	 * Each message is saved as unread. Ones whose pushID is already stored are skipped, though the
	 * three-day rule can still mark them read.
	 */
	public static void saveAll(Context context, ArrayList<PushMessage> messages) {
		for (int i = 0; i < messages.size(); i++) {
			PushMessage push = messages.get(i);
			saveHistory(context, push, false);
		}
	}

	/**
	 * Returns an empty list when the URI property is empty. If the query or a column read throws,
	 * the rows read so far are returned.
	 */
	public static ArrayList<PushMessage> loadHistory(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String uri = ConfigManager.getInstance().getProperties()
				.getProperty("URI_JPUSH_HISTORY");
		ArrayList<PushMessage> list = new ArrayList<PushMessage>();
		if (!TextUtils.isEmpty(uri)) {
			Cursor cursor = null;
			try {
				// Unread rows (state 0) come before read rows (state 1), and within each group the
				// latest pushDate comes first, as ordered by the provider.
				cursor = resolver.query(Uri.parse(uri), null, null, null, "state asc,pushDate desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						PushMessage push = new PushMessage();
						push.setTag(cursor.getString(cursor
								.getColumnIndex("msg_id")));
						push.setPushTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						push.setPushContent(cursor.getString(cursor
								.getColumnIndex("message")));
						push.setUid(cursor.getString(cursor
								.getColumnIndex("uid")));
						push.setAction(cursor.getString(cursor
								.getColumnIndex("action")));
						push.setPushDate(cursor.getString(cursor
								.getColumnIndex("pushDate")));
						push.setCategoryName(cursor.getString(cursor
								.getColumnIndex("categoryName")));
						push.setPublisher(cursor.getString(cursor
								.getColumnIndex("publisher")));
						push.setPushCategory(cursor.getString(cursor
								.getColumnIndex("pushCategory")));
						push.setPushId(cursor.getString(cursor
								.getColumnIndex("pushID")));
						push.setPushStyle(cursor.getString(cursor
								.getColumnIndex("pushStyle")));
						push.setUrl(cursor.getString(cursor.getColumnIndex("url")));
						push.setTime(cursor.getLong(cursor.getColumnIndex("date")));
						if (cursor.getInt(cursor.getColumnIndex("state")) == 1){
							push.setRead(true);
						}else{
							push.setRead(false);
						}
						// Rows with these actions are left out of the result. A row with a null
						// action is kept.
						if (!"CAU_ASK".equals(push.getAction()) &&
								!"CAU_CWARE".equals(push.getAction()) &&
								!"CAU_APP".equals(push.getAction())){
							list.add(push);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return list;
	}

	/**
	 * Returns the pushID of each row whose pushID the provider ranks above "0", newest _id first,
	 * with duplicates kept. The push argument is only checked for null. The result is empty when
	 * context or push is null, the URI is missing or the query fails.
	 */
	public static ArrayList<String> loadPushIds(Context context, PushMessage push) {
		ArrayList<String> pushIds = new ArrayList<String>();
		if (context != null && push != null) {
			Cursor cursor = null;
			try {
				ContentResolver resolver = context.getContentResolver();
				String uri = ConfigManager.getInstance().getProperties()
						.getProperty("URI_JPUSH_HISTORY");

				if (!TextUtils.isEmpty(uri)) {
					cursor = resolver.query(Uri.parse(uri), null,
							"pushID>?", new String[] { String.valueOf(0) },
							"_id desc");
					if (cursor != null) {
						while(cursor.moveToNext()){
							pushIds.add(cursor.getString(cursor.getColumnIndex("pushID")));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return pushIds;
	}
}
