/*
 * Command that opens the app's own web screen through the com.obdera.action.OPENWEB action,
 * passing a URL parsed from the message data together with the message title.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.jpush.core.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <dl>
 * <dt>WebCommand.java</dt>
 * <dd>Description:展示网页命令</dd>
 * </dl>
 * 
 */

public class WebCommand extends Command {
	private String url;

	@Override
	protected void execute(Context context) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent("com.obdera.action.OPENWEB");
			// Setting the package keeps this implicit intent inside the app.
			intent.setPackage(context.getPackageName());
			intent.putExtra("Url", url);
			intent.putExtra("Title", msgTitle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	protected void parse(String contentString) {
		JSONObject json = null;
		try {
			json = new JSONObject(msgData);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// Trimmed so that a whitespace-only url counts as empty, and execute then does nothing.
		url = json.optString("url", "").trim();
	}

}
