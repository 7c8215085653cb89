/*
 * Sends the user's edited profile to the server as query parameters on a single URL and reports
 * the outcome to a MessageCallback. modifyUserInfo builds the URL and enqueues the request.
 * ModifyInfoSuccessListener and ModifyInfoErrorListener then report back through
 * parseModifyResponse and the shared message field. Each client owns one Message, which is reused
 * for every reply.
 */
package com.obdera.med.safe.account.remote;

import android.os.Message;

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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.analysis.util.Md5Util;
import logging.Logs;
import app.util.UrlUtils;

public class ModifyUserInfoClient {

	private String tag = "ModifyUserInfoRequest";
	
	MessageCallback callback;
	Message message;

	public ModifyUserInfoClient(MessageCallback callback) {
		this.callback = callback;
		this.message = new Message();
	}

	/**
	 * Returns an empty string for empty input or when UTF-8 is unsupported, so callers never
	 * receive null.
	 */
	private String encodeUtf8(String encode) {
		if (UrlUtils.isNotEmpty(encode)) {
			try {
				return URLEncoder.encode(encode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Logs.error(tag, "" + e);
			}
		}
		return "";
	}

	public void modifyUserInfo(UserProfile profile) {
		String url = null;
		Map<String, String> map = new HashMap<String, String>();
		String applytime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The key is the MD5 of the configured key followed by today's date in yyyy-MM-dd form, so
		// it changes daily and always pairs with the applytime sent alongside it.
		String key = Md5Util.md5(AppConfig.getPkey() + applytime);
		map.put("key", key);
		map.put("applytime", applytime);
		map.put("siteid", AppIds.primaryCode);
		map.put("SID", PageExtra.getPageSection());
		map.put("uid", PageExtra.getUserId());
		String nickname = profile.getNickname();
		String city = profile.getCity();
		// The profile getters go out under the names assigned below: getCity as avatar_url,
		// getCompany as email and getOccupation as gender.
		String email = profile.getCompany();
		String sex = profile.getOccupation();
		String birthday = profile.getBirthday();
		int state = profile.getEducation();
		// the server expects the relationship status as its label, not its index
		String value = "";
		switch (state) {
		case 0:
			value = "单身";
			break;
		case 1:
			value = "热恋";
			break;
		case 2:
			value = "已婚";
			break;
		case 3:
			value = "家有公主";
			break;
		case 4:
			value = "家有王子";
			break;
		case 5:
			value = "儿女双全";
			break;

		default:
			break;
		}
		// Only this value is URL-encoded here. An education index outside 0 to 5 leaves it empty,
		// and it stays an empty string after encoding.
		value = encodeUtf8(value);
		map.put("nickname", nickname);
		map.put("avatar_url", city);
		map.put("email", email);
		map.put("gender", sex);
		map.put("birthday", birthday);
		map.put("current_status", value);
		url = UrlUtils.buildUrl(AppConfig.getBaseUrl() + "/interfaces/mobile.updatePersonalInfo.php", map);
		InputStreamRequest request = new InputStreamRequest(url, new ModifyInfoSuccessListener(this),new ModifyInfoErrorListener(
				this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	public ResponseData parseModifyResponse(InputStream is) {
		ResponseData callback = new ResponseData(200);
		if (is != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(is);
			if (parser.parseXml(new ModifyResultParser(this,callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

}
