/*
 * Fetches a user-info XML document from a caller-supplied URL through the shared Volley queue.
 * UserInfoSuccessListener parses the reply with parseUserInfo. Both listeners report by setting
 * what and obj on the single Message held here and passing it to the callback.
 */
package com.obdera.med.safe.account.remote;

import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlStreamParser;

import com.android.volley.toolbox.InputStreamRequest;

import java.io.InputStream;

/**
 * 用户信息加载器
 * 
 */
public class UserInfoLoader {
	MessageCallback callback;

	Message message;

	public UserInfoLoader(MessageCallback callback) {
		super();
		this.callback = callback;
		message = new Message();
	}

	public void requestUserInfo(String url) {
		InputStreamRequest infoRequest = new InputStreamRequest(url,
				new UserInfoSuccessListener(this), new UserInfoErrorListener(
						this));
		BaseApplication.getInstance().addToRequestQueue(infoRequest);
	}



	public ResponseData parseUserInfo(InputStream stream) {
		ResponseData rd = new ResponseData(200);

		if (stream != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(stream);
			UserInfoXmlHandler handler = new UserInfoXmlHandler(this, rd, rd);
			int code = parser.parseXml(handler);
			// Returns rd only when the parser reports 100. Any other code, or a null stream,
			// yields null.
			return code == 100 ? rd : null;
		}
		else {
			return null;
		}
	}
}
