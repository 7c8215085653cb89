/*
 * Registers an account by posting a username and password through the Volley queue and parses the
 * XML reply into a ResponseData. register builds a RegisterRequest whose result-code listeners
 * report through callback. parseResponse uses RegisterXmlHandler and returns the result only when
 * the parser returns 100.
 */
package com.obdera.med.safe.account.remote;

import android.content.Context;
import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.XmlStreamParser;

import java.io.InputStream;

public class RegisterManager {
	Message message;
	MessageCallback callback;

	public RegisterManager(Context context, MessageCallback callback) {
		this.callback = callback;
		this.message = new Message();
	}

	public void register(String username, String password) {
		String url = AppConfig.getProtalUrl() + "/interface/register.php";
		// Method 1 is Volley's POST, so the fields from RegisterRequest.getParams travel in the
		// request body rather than in the URL.
		RegisterRequest registerRequest = new RegisterRequest(this, 1,
				url, new ResultCodeSuccessListener(this), new ResultCodeErrorListener(this),
				username, password);
		BaseApplication.getInstance().addToRequestQueue(registerRequest);
	}

	/**
	 * A null stream, or a parser code other than 100, gives null. The same ResponseData is both
	 * the handler's model and its result.
	 */
	public ResponseData parseResponse(InputStream stream) {
		ResponseData result = new ResponseData(200);
		if (stream != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(stream);
			int code = parser
					.parseXml(new RegisterXmlHandler(this, result,
							result));
			if (code == 100) {
				return result;
			}
			return null;
		}
		return null;
	}
}
