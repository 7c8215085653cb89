/*
 * Sends a nickname and avatar change as a query-string request through the app's Volley queue and
 * turns the XML reply into a ResponseData. updateNickname signs the request with the MD5 of the
 * configured pkey followed by today's date. NicknameSuccessListener and NicknameErrorListener
 * write into the shared message field and pass it to callback. The success listener calls
 * parseResponse to read the stream.
 */
package com.obdera.med.safe.account.remote;

import android.content.Context;
import android.os.Message;

import app.analysis.util.Md5Util;
import app.util.UrlUtils;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.XmlStreamParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NicknameUpdater {
	MessageCallback callback;
	/**
	 * One Message is reused for every reply. Each reply overwrites what, and sometimes obj; any
	 * field not written keeps its earlier value.
	 */
	Message message;

	public NicknameUpdater(MessageCallback callback, Context context) {
		this.callback = callback;
		this.message = new Message();
	}

	public void updateNickname(String avatarUrl, String nickname) {
		String encodedAvatarUrl = "";
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		// Only the date is formatted, with no time of day, so the key is identical for every
		// request made on the same calendar day.
		String applyTime = dateFormat.format(new Date());
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("uid", PageExtra.getUserId());
		String encodedNickname = "";
		// UTF-8 is always supported by Java, so in practice both values are encoded before they go
		// into the map.
		try {
			encodedNickname = URLEncoder.encode(nickname, "UTF-8");
			encodedAvatarUrl = URLEncoder.encode(avatarUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("nickname", encodedNickname);
		params.put("avatar_url", encodedAvatarUrl);
		params.put("key", key);
		params.put("applytime", applyTime);
		String url = UrlUtils.appendQuery(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.updateNickName.php", params);
		InputStreamRequest nickUpdateRequest = new InputStreamRequest(
				url, new NicknameSuccessListener(this),
				new NicknameErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(nickUpdateRequest);
	}

	/**
	 * Returns the filled ResponseData only when the parser reports code 100. A null stream or any
	 * other code gives null.
	 */
	public ResponseData parseResponse(InputStream stream) {
		ResponseData result = new ResponseData(200);
		if (stream != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(stream);
			// The same ResponseData is passed as both the handler's data model and its result, so
			// the handler's writes land in the object returned here.
			int code = parser
					.parseXml(new NicknameXmlHandler(this, result,
							result));
			if (code == 100) {
				return result;
			}
			return null;
		}
		return null;
	}
}
