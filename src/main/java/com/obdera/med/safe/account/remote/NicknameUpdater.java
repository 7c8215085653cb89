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
	Message message;

	public NicknameUpdater(MessageCallback paramb, Context paramContext) {
		this.callback = paramb;
		this.message = new Message();
	}

	public void updateNickname(String avatarUrl, String nickname) {
		String str5 = "";
		Map localHashMap = new HashMap();
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String str2 = localSimpleDateFormat.format(new Date());
		String str3 = Md5Util.md5(AppConfig.getPkey() + str2);
		localHashMap.put("siteid", AppIds.primaryCode);
		localHashMap.put("SID", PageExtra.getPageSection());
		localHashMap.put("uid", PageExtra.getUserId());
		String str4 = "";
		try {
			str4 = URLEncoder.encode(nickname, "UTF-8");
			str5 = URLEncoder.encode(avatarUrl, "UTF-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		localHashMap.put("nickname", str4);
		localHashMap.put("avatar_url", str5);
		localHashMap.put("key", str3);
		localHashMap.put("applytime", str2);
		String str6 = UrlUtils.appendQuery(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.updateNickName.php", localHashMap);
		InputStreamRequest nickUpdateRequest = new InputStreamRequest(
				str6, new NicknameSuccessListener(this),
				new NicknameErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(nickUpdateRequest);
	}

	public ResponseData parseResponse(InputStream paramInputStream) {
		ResponseData localResponseData1 = new ResponseData(200);
		if (paramInputStream != null) {
			XmlStreamParser localXmlStreamParser = new XmlStreamParser();
			localXmlStreamParser.setInputStream(paramInputStream);
			ResponseData localResponseData2 = localResponseData1;
			int i = localXmlStreamParser
					.parseXml(new NicknameXmlHandler(this, localResponseData1,
							localResponseData2));
			if (i == 100) {
				return localResponseData1;
			}
			return null;
		}
		return null;
	}
}
