/*
 * Command that parses a JSON payload holding url, title and msg, then opens the DownLoadDailog
 * screen with them as extras, or only logs the values when the required ones are missing.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.jpush.core.Command;
import com.obdera.frame.jpush.update.DownLoadDailog;
import com.obdera.frame.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <dl>
 * <dt>UpdateCommand.java</dt>
 * <dd>Description:新版本升级命令 </dd>
 * </dl>
 * 
 */

public class UpdateCommand extends Command {

	private String url;
	private String title;
	private String msg;

	@Override
	protected void execute(Context context) {
		// Both url and msg must be non-empty; title may be empty or null.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msg)) {
			Intent intent = new Intent(context, DownLoadDailog.class);
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context needs a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("NOTIFICATION_URI", url);
			intent.putExtra("NOTIFICATION_TITLE", title);
			intent.putExtra("NOTIFICATION_MESSAGE", msg);
			context.startActivity(intent);
		} else {
			Logger.error("JPUSH", String.format("url=%s,title=%s,msg=%s", url, title, msg));
		}
	}

	@Override
	protected void parse(String contentString) {
		// Empty or malformed content leaves the fields unchanged, so they stay null on a new
		// command and execute takes the log branch; absent keys become empty strings.
		if (!TextUtils.isEmpty(contentString)) {
			JSONObject json = null;
			try {
				json = new JSONObject(contentString);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error("JPUSH", "invalid content: " + contentString);
				return;
			}
			url = json.optString("url", "");
			title = json.optString("title", "");
			msg = json.optString("msg", "");
		}
	}

}
