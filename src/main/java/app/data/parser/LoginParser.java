/*
 * Turns a JSON login response into a UserProfileBean and fills it only when code is "0"; any other
 * code, or text that is not JSON, yields an empty bean.
 */
package app.data.parser;

import android.content.Context;

import org.json.JSONObject;

import app.model.bean.UserProfileBean;
import app.request.RequestType;
import request.RequestConfig;

/**
 * @description 用户登录数据解析
 */
public class LoginParser implements ResponseParser<UserProfileBean>{

	@Override
	public String getType() {
		return RequestType.REQUEST_LOGIN.name();
	}

	@Override
	public UserProfileBean parse(Context context, RequestConfig requestPara, String data) {
		UserProfileBean userProfile = new UserProfileBean();
		try {
			JSONObject json = new JSONObject(data);
			
			if("0".equals(json.optString("code"))){
				// Missing keys become empty strings. Keys map to setters as written here, so
				// iconUrl fills schoolName and email fills phone.
				userProfile.setDeviceId(json.optString("ssouid"));
				userProfile.setToken(json.optString("sid", ""));
				userProfile.setEmail(json.optString("fullname", ""));
				userProfile.setSchoolName(json.optString("iconUrl", ""));
				userProfile.setCheckName(json.optString("mobilePhone", ""));
				userProfile.setPhone(json.optString("email", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return userProfile;
	}

}
