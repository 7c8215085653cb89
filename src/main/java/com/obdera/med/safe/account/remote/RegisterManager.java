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

	public RegisterManager(Context paramContext, MessageCallback paramb) {
		this.callback = paramb;
		this.message = new Message();
	}

	public void register(String paramString1, String paramString2) {
		String str = AppConfig.getProtalUrl() + "/interface/register.php";
		RegisterRequest localRegisterRequest = new RegisterRequest(this, 1,
				str, new ResultCodeSuccessListener(this), new ResultCodeErrorListener(this),
				paramString1, paramString2);
		BaseApplication.getInstance().addToRequestQueue(localRegisterRequest);
	}

	public ResponseData parseResponse(InputStream paramInputStream) {
		ResponseData localResponseData1 = new ResponseData(200);
		if (paramInputStream != null) {
			XmlStreamParser localXmlStreamParser = new XmlStreamParser();
			localXmlStreamParser.setInputStream(paramInputStream);
			ResponseData localResponseData2 = localResponseData1;
			int i = localXmlStreamParser
					.parseXml(new RegisterXmlHandler(this, localResponseData1,
							localResponseData2));
			if (i == 100) {
				return localResponseData1;
			}
			return null;
		}
		return null;
	}
}
