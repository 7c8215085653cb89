/*
 * Parses a Volley stream response into an Option with ForumXmlParser.parseHealthHints, tags it
 * with its page index and saves it through activity.dao. It always posts 5 to hide loading, then
 * either 7 when nothing was parsed or message 1 carrying the Option.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Response;
import android.os.Message;

import com.obdera.med.safe.parser.ForumXmlParser;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.health.entity.Option;

import java.io.InputStream;

class PrencyRemindStreamCallback implements Response.Listener<InputStream> {

	final PrencyRemindActivity activity;

	final int pageIndex;

	PrencyRemindStreamCallback(PrencyRemindActivity act, int pageIndex) {
		this.activity = act;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData response = ForumXmlParser.getInstance().parseHealthHints(
				stream);
		Option option = null;
		if (response != null && response.getData() != null) {
			option = (Option) response.getData();
			// pageIndex is fixed per instance, so each page request needs its own callback.
			option.setSelectedIndex(pageIndex);
			activity.dao.savePrecnyTips(option);
		}
		activity.mHandler.sendEmptyMessage(5);
		if (option == null) {
			activity.mHandler.sendEmptyMessage(7);
		} else {
			Message message = new Message();
			message.what = 1;
			message.obj = option;
			activity.mHandler.sendMessage(message);
		}
	}
}
