/*
 * Removes a topic from the user's favorites through the delFav interface and reports the outcome
 * to a MessageCallback. deleteFavorite signs the call with an MD5 of AppConfig.getPkey() joined to
 * the current formatted time, and it sends that same time as applytime. It then queues a
 * StringRequest. The success listener stores parseResult's output in the result field and then
 * calls deliver, so the field carries the reply between those two steps.
 */
package com.obdera.med.safe.forum.request;

import android.os.Message;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.ui.nav.MessageCallback;
import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FavDelRequest {
	private int topicId;
	MessageCallback handler;

	public FavDelRequest(int topicId, MessageCallback handler) {
		this.topicId = topicId;
		this.handler = handler;
	}

	/**
	 * Written by FavDelListener just before it calls deliver; null means no usable reply was
	 * parsed.
	 */
	ResponseData result;

	/**
	 * Sends what 0 with the ResponseData as obj, or what -1 with no obj when nothing was parsed.
	 */
	final void deliver() {
		if (this.result == null) {
			Message msg = new Message();
			msg.what = -1;
			this.handler.deliver(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			this.handler.deliver(msg);
		}
	}

	/**
	 * Lets one instance be reused for another topic; the change takes effect on the next
	 * deleteFavorite call.
	 */
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void deleteFavorite() {
		Map<String, String> params = new HashMap<String, String>();
		String currenttime = DateUtils.formatDate(new Date());
		// The one currenttime string is both hashed into key and sent as applytime, so both values
		// come from the same moment.
		String key = Md5Util.md5(AppConfig.getPkey() + currenttime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("uid", PageExtra.getUserId());
		params.put("topicid", String.valueOf(this.topicId));
		params.put("key", key);
		params.put("applytime", currenttime);
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.delFav.php", params);
		StringRequest stringRequest = new StringRequest(url,
				new FavDelListener(this), new FavDelErrorListener(this));

		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}

	public ResponseData parseResult(InputStream in) {
		ResponseData result = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parse = new XmlStreamParser();
			parse.setInputStream(in);
			// The same ResponseData is passed as both the base model and the object the handler
			// fills.
			XmlContentHandler xmlHandler = new FavDelXmlHandler(this, result,
					result);
			int status = parse.parseXml(xmlHandler);
			// The filled object is returned only when parseXml gives 100; a null stream or any
			// other status returns null.
			if (status == 100) {
				return result;
			}
		}
		return null;
	}
}
