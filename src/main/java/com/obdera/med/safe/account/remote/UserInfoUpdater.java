/*
 * Sends a user-info change as a signed query-string request through the app's Volley queue and
 * parses the XML reply. updateUserInfo builds the parameters, including the MD5 of the configured
 * pkey followed by today's date. SetInfoSuccessListener and SetInfoErrorListener then report
 * through the shared message and callback. The success listener calls parseResponse to read the
 * reply with SetInfoXmlHandler.
 */
package com.obdera.med.safe.account.remote;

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
import com.obdera.med.safe.user.entity.UserProfile;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoUpdater {
	MessageCallback callback;
	/**
	 * A single Message is reused across replies; fields a listener does not write keep their
	 * values from the previous reply.
	 */
	Message message;

	public UserInfoUpdater(MessageCallback callback) {
		this.callback = callback;
		this.message = new Message();
	}

	public void updateUserInfo(UserProfile profile) {
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Only the date is formatted, so the key and applytime are identical for every call made
		// on the same calendar day.
		String applyTime = dateFormat .format(new Date());
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("key", key);
		params.put("applytime", applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("uid", PageExtra.getUserId());
		// The anonymous parameter carries the profile's height and ishide carries its weight, each
		// turned into a string by concatenation.
		params.put("anonymous", "" + profile.getHeight());
		params.put("ishide", "" + profile.getWeight());
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()+ "/interfaces/mobile.setUserInfo.php", params);
		InputStreamRequest setInfoRequest = new InputStreamRequest(
				url, new SetInfoSuccessListener(this),new SetInfoErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(setInfoRequest);
	}

	/**
	 * Returns the filled ResponseData only when the parser reports 100. A null stream or any other
	 * code gives null.
	 */
	public ResponseData parseResponse(InputStream stream) {
		ResponseData result = new ResponseData(200);
		if (stream != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(stream);
			int code = parser
					.parseXml(new SetInfoXmlHandler(this, result,
							result));
			if (code == 100) {
				return result;
			}
			return null;
		}
		return null;
	}
}
