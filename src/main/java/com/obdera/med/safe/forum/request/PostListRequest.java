/*
 * Loads one page of posts for a topic from the getPosts interface and reports it to a
 * MessageCallback as a Message tagged with the request code. fetch signs the call with an MD5 of
 * AppConfig.getPkey() joined to today's date and queues a StringRequest. The result field and
 * deliver handle the reply side.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;
import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PostListRequest {
	Context context;
	MessageCallback handler;
	int topicId;
	private int offset;
	int requestCode;

	public PostListRequest(int topicId, int offset, int requestCode, Context context,
			MessageCallback handler) {
		this.topicId = topicId;
		this.offset = offset;
		this.requestCode = requestCode;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Null until a parsed reply is stored; deliver treats null as failure.
	 */
	ResponseData result = null;

	/**
	 * Both branches put requestCode in arg1: what 0 carries the ResponseData as obj, and what -1
	 * carries no obj.
	 */
	final void deliver() {
		if (this.result == null) {
			Message msg = new Message();
			msg.what = -1;
			msg.arg1 = requestCode;
			this.handler.deliver(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			msg.arg1 = requestCode;
			this.handler.deliver(msg);
		}
	}

	/**
	 * Replaces the query values for the next fetch; nothing is sent until fetch is called.
	 */
	public void setArgs(int topicId, int offset, int requestCode) {
		this.topicId = topicId;
		this.offset = offset;
		this.requestCode = requestCode;
		
	}

	public void fetch() {
		Map<String,String> params= new HashMap<String, String>();
		// A yyyy-MM-dd day string, so every fetch on the same day sends the same applytime and the
		// same key. The favorite requests use DateUtils.formatDate instead.
		String  currenttime= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String key = Md5Util.md5(AppConfig.getPkey()+currenttime);
		 params.put("topicid", String.valueOf(this.topicId));
         params.put("siteid", AppIds.primaryCode);
         params.put("offset", String.valueOf(this.offset));
         // The page size is fixed at 20 and cannot be set by callers; offset is the only paging
         // value they control.
         params.put("num", String.valueOf(20));
         params.put("key", key);
         params.put("applytime", currenttime);
         params.put("order", "0");
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getPosts.php", params);
		
		// The success and error listeners both receive this object, so a reply can reach result,
		// deliver and requestCode.
		StringRequest stringRequest = new StringRequest(url,
				new ScanCourseSuccessListener(this), new ScanCourseErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}
	

}
