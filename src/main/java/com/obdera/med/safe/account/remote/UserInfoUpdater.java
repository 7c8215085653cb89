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
	Message message;

	public UserInfoUpdater(MessageCallback paramb) {
		this.callback = paramb;
		this.message = new Message();
	}

	public void updateUserInfo(UserProfile profile) {
		Map localHashMap = new HashMap();
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String str1 = localSimpleDateFormat .format(new Date());
		String str2 = Md5Util.md5(AppConfig.getPkey() + str1);
		localHashMap.put("key", str2);
		localHashMap.put("applytime", str1);
		localHashMap.put("siteid", AppIds.primaryCode);
		localHashMap.put("SID", PageExtra.getPageSection());
		localHashMap.put("uid", PageExtra.getUserId());
		localHashMap.put("anonymous", "" + profile.getHeight());
		localHashMap.put("ishide", "" + profile.getWeight());
		String str3 = UrlUtils.buildUrl(AppConfig.getBaseUrl()+ "/interfaces/mobile.setUserInfo.php", localHashMap);
		InputStreamRequest nickUpdateRequest = new InputStreamRequest(
				str3, new SetInfoSuccessListener(this),new SetInfoErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(nickUpdateRequest);
	}

	public ResponseData parseResponse(InputStream paramInputStream) {
		ResponseData localResponseData1 = new ResponseData(200);
		if (paramInputStream != null) {
			XmlStreamParser localXmlStreamParser = new XmlStreamParser();
			localXmlStreamParser.setInputStream(paramInputStream);
			ResponseData localResponseData2 = localResponseData1;
			int i = localXmlStreamParser
					.parseXml(new SetInfoXmlHandler(this, localResponseData1,
							localResponseData2));
			if (i == 100) {
				return localResponseData1;
			}
			return null;
		}
		return null;
	}
}
