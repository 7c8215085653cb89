/*
 * Volley success callback that hands the fetched message content to MsgDetailActivity.loadContent,
 * which also covers empty content.
 */
package com.obdera.jpush.ui;

import app.push.PushInfo;

import com.android.volley.Response;

class DetailSuccessListener implements Response.Listener<PushInfo> {
	final MsgDetailActivity	activity;

	DetailSuccessListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(PushInfo pushinfo) {
		String content = pushinfo.getContent();
		activity.loadContent(content);
	}
}
