/*
 * Final login step. It parses the profile reply through owner.parseUserInfo. When the status is 1,
 * it stores the nickname and password in PageExtra and AppPreferences, builds a UserProfile saved
 * through CycleDao, records the server uid, session info and auto-login flag, and sets what 3. Any
 * other status sets 6, and a null stream or failed parse sets -1. The callback is always called
 * once at the end.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.user.entity.UserProfile;

class UserProfileListener implements Response.Listener<InputStream> {
	final AccountService owner;

	final String password;

	final String username;

	/**
	 * The password comes before the username here, the reverse of LoginResponseListener, so
	 * callers must pass them in this order.
	 */
	UserProfileListener(AccountService accountService, String password,
			String username) {
		owner = accountService;
		this.password = password;
		this.username = username;
	}

	@Override
	public void onResponse(InputStream input) {
		if (input != null) {
			ResponseData rd = owner.parseUserInfo(input);
			if (rd != null && rd.getData() != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> values = (HashMap<String, String>) rd
						.getData();
				String status = values.get("status");
				String nickname = values.get("nickname");
				// The add time is converted only when it is non-empty; otherwise it is "".
				String addTime = UrlUtils.isNotEmpty(values.get("addtime")) ? AccountService
						.toDateString(values.get("addtime")) : "";
				if (Integer.parseInt(status) == 1) {
					owner.serverUid = values.get("uid");

					PageExtra.setPageDesc(nickname);

					PageExtra.setPageBody(password);

					AppPreferences.getInstance().setNickname(nickname);
					AppPreferences.getInstance().setPassword(password);
					UserProfile userProfile = new UserProfile();
					CycleDao dao = new CycleDao(owner.activity);
					// The avatar URL is stored through setCity, and an empty string is stored when
					// it is missing.
					if (UrlUtils.isNotEmpty(values.get("avatar_url"))) {
						userProfile.setCity(values.get("avatar_url"));
					}
					else {
						userProfile.setCity("");
					}
					userProfile.setNickname(nickname);

					userProfile.setSchool(addTime);
					String companyString = "";
					// Optional fields default to "" or 0. The anonymous and ishide values go
					// through Integer.valueOf, so non-numeric text there throws.
					if (values.get("email") != null) {
						companyString = values.get("email");
					}
					String birthday = "";
					if (values.get("birthday") != null) {
						birthday = values.get("birthday");
					}
					String occupation = "";
					if (values.get("sex") != null) {
						occupation = values.get("sex");
					}
					String state = "";
					if (values.get("state") != null) {
						state = values.get("state");
					}
					int height = 0;
					if (values.get("anonymous") != null) {
						height = Integer.valueOf(values.get("anonymous"));
					}
					int weight = 0;
					if (values.get("ishide") != null) {
						weight = Integer.valueOf(values.get("ishide"));
					}

					userProfile.setBirthday(birthday);
					// The login username is stored through setProvince.
					userProfile.setProvince(username);
					userProfile.setCompany(companyString);
					userProfile.setOccupation(occupation);

					// The six recognised state labels map to "0" through "5" in the order they are
					// tested. Anything else, including an empty state, maps to "0", so
					// Integer.valueOf below never fails.
					if (state.equals("单身")) {
						state = "0";
					}
					else if (state.equals("热恋")) {
						state = "1";
					}
					else if (state.equals("已婚")) {
						state = "2";
					}
					else if (state.equals("家有公主")) {
						state = "3";
					}
					else if (state.equals("家有王子")) {
						state = "4";
					}
					else if (state.equals("儿女双全")) {
						state = "5";
					}
					else {
						state = "0";
					}
					
					userProfile.setEducation(Integer.valueOf(state));

					userProfile.setHeight(height);
					userProfile.setWeight(weight);
					dao.saveUserProfile(userProfile);

					AppPreferences.getInstance().setSeverUid(owner.serverUid);
					PageExtra.setUserId(owner.serverUid);
					PageExtra.setPageLabel(username);
					PageExtra.setFlagEnabled(true);
					// 当验证成功，把用户名密码存在Preferences中
					String userinfo = owner.sid + "," + owner.serverUid;
					AppPreferences.getInstance().setUserInfo(userinfo);
					AppPreferences.getInstance().setUserUsername(username);
					AppPreferences.getInstance().setAutoLogin(true);
					owner.message.what = 3;
				}
				else {
					owner.message.what = 6;
				}
			}
			else {
				// 读取profile时读取出错
				owner.message.what = -1;
			}
		}
		else {
			// 请求profile信息时出错
			owner.message.what = -1;
		}
		owner.callback.handle(owner.message);
	}
}
