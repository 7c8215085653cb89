/*
 * Signs the user in with a QQ account and stores the resulting profile locally. authorize starts
 * the QQ login, and OpenIdCallback receives the openid and nickname and calls loginRemote, which
 * enqueues a QqLoginRequest. QqLoginSuccessListener parses the XML reply with parseLoginResponse.
 * On status 1 it calls handleLoginInfo, which saves the profile, updates PageExtra and
 * AppPreferences and sends what 13. Failures arrive as 11 or 12 on the same shared Message.
 */
package com.obdera.med.safe.account.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.ToastHelper;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

import app.share.sdk.QQShareHelper;
import app.share.sdk.DefaultJsonListener;
import app.util.UrlUtils;

public class QqLoginManager {

	MessageCallback callback;
	Message message;
	Context context;
	
	private Dialog dialog;
	private QQShareHelper qqAuth;
	private ToastHelper loader;

	public QqLoginManager(MessageCallback callback, Context context, Dialog dialog) {
		this.callback = callback;
		this.context = context;
		this.dialog = dialog;
		this.loader = new ToastHelper();
		this.message = new Message();
	}

	public void authorize() {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		qqAuth = new QQShareHelper((Activity) this.context, AppIds.tertiaryCode);
		OpenIdCallback callback = new OpenIdCallback();
		qqAuth.login("all", callback);
	}

	private void loginRemote(String account, String nickname) {
		String url = AppConfig.getBaseUrl() + "/interfaces/mobile.login.php";
		QqLoginRequest request = new QqLoginRequest(this,
				1, url, new QqLoginSuccessListener(this),
				new QqLoginErrorListener(this), account, nickname);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Saves the reply map as a UserProfile through CycleDao before updating the session state; any
	 * key that is missing or empty falls back to an empty string or 0.
	 */
	void handleLoginInfo(Map<String, String> map) {
		String ssoUid = map.get("ssouid");
		String uid = map.get("uid");
		String userName = UrlUtils.isNotEmpty(map.get("nickname")) ? map
				.get("nickname") : "";

		String addTimes = UrlUtils.isNotEmpty(map.get("addtime")) ? AccountService.toDateString(map
				.get("addtime")) : "";
		UserProfile userProfile = new UserProfile();
		CycleDao dao = new CycleDao(context);
		if (UrlUtils.isNotEmpty(map.get("avatar_url"))) {
			userProfile.setCity(map.get("avatar_url"));
		} else {
			userProfile.setCity("");
		}
		userProfile.setNickname(userName);
		userProfile.setSchool(addTimes);
		// A map built by QqLoginResponseParser never contains email, birthday, sex, state,
		// anonymous or ishide, so with such a map these fields keep their empty or zero defaults.
		String email = "", birthday = "", sex = "", value = "";
		if (UrlUtils.isNotEmpty(map.get("email"))) {
			email = map.get("email");
		}
		if (UrlUtils.isNotEmpty(map.get("birthday"))) {
			birthday = map.get("birthday");
		}
		if (UrlUtils.isNotEmpty(map.get("sex"))) {
			sex = map.get("sex");
		}
		if (UrlUtils.isNotEmpty(map.get("state"))) {
			value = map.get("state");
		}
		int height = 0;
		int weight = 0;
		// When present, anonymous and ishide must be numeric; otherwise Integer.valueOf throws
		// NumberFormatException before anything is saved.
		if (UrlUtils.isNotEmpty(map.get("anonymous"))) {
			height = Integer.valueOf(map.get("anonymous"));
		}
		if (UrlUtils.isNotEmpty(map.get("ishide"))) {
			weight = Integer.valueOf(map.get("ishide"));
		}
		userProfile.setBirthday(birthday);
		userProfile.setCompany(email);
		userProfile.setOccupation(sex);
		// maps the relationship status label back to its index
		int state = 0;
		if (value.equals("单身")) {
			state = 0;
		} else if (value.equals("热恋")) {
			state = 1;
		} else if (value.equals("已婚")) {
			state = 2;
		} else if (value.equals("家有公主")) {
			state = 3;
		} else if (value.equals("家有王子")) {
			state = 4;
		} else if (value.equals("儿女双全")) {
			state = 5;
		} else {
			state = 0;
		}
		userProfile.setEducation(state);
		userProfile.setHeight(height);
		userProfile.setWeight(weight);
		dao.saveUserProfile(userProfile);

		// The SSO uid is stored only when present, so an earlier one is kept; uid is stored even
		// when it is null.
		if (UrlUtils.isNotEmpty(ssoUid)) {
			PageExtra.setPageSubtitle(ssoUid);
			AppPreferences.getInstance().setSeverSsouid(ssoUid);
		}
		PageExtra.setPageDesc(userName);
		AppPreferences.getInstance().setNickname(userName);
		AppPreferences.getInstance().setSeverUid(uid);
		PageExtra.setUserId(uid);
		PageExtra.setFlagEnabled(true);
		// Stores uid twice joined by a comma, so uid 42 becomes "42,42".
		AppPreferences.getInstance().setUserInfo(uid + "," + uid);
		AppPreferences.getInstance().setAutoLogin(true);
		message.what = 13;
		callback.handle(message);
	}

	private class OpenIdCallback extends DefaultJsonListener {

		@Override
		protected void handleJson(JSONObject response) {
			// optString yields an empty string for a missing field, so loginRemote always runs,
			// even without an openid.
			String openId = response.optString("openid");
			String nickname = response.optString("nickname");

			loginRemote(openId, nickname);
		}

	}

	public ResponseData parseLoginResponse(InputStream is) {
		ResponseData callback = new ResponseData(200);
		if (is != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(is);
			if (parser.parseXml(new QqLoginResponseParser(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

}
