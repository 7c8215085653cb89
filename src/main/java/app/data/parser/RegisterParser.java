/*
 * Parses an XML registration response into a UserProfileBean by copying the text of the code,
 * ssouid and sid elements into userName, deviceId and token.
 */
package app.data.parser;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

import app.model.bean.UserProfileBean;
import app.request.RequestType;
import request.RequestConfig;

/**
 * @description 用户注册数据解析
 */
public class RegisterParser implements ResponseParser<UserProfileBean>{

	@Override
	public String getType() {
		return RequestType.REQUEST_RESGITER.name();
	}

	@Override
	public UserProfileBean parse(Context context, RequestConfig requestPara,
			String data) {
		UserProfileBean userProfile = new UserProfileBean();
		
		// This runs before the try, so null data throws a NullPointerException to the caller
		// instead of returning an empty bean.
		ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes());
		XmlPullParser xmlParser =  Xml.newPullParser();
		try {
			xmlParser.setInput(stream, "UTF-8");
			int evtType = xmlParser.getEventType();
			while ( evtType != XmlPullParser.END_DOCUMENT){ 
				switch(evtType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Names match ignoring case and other elements are skipped; a parse error
						// stops the loop, and the bean keeps the fields read so far.
						if (xmlParser.getName().equalsIgnoreCase("code")) {
							userProfile.setUserName(xmlParser.nextText());
						} else if (xmlParser.getName().equalsIgnoreCase("ssouid")) {
							userProfile.setDeviceId(xmlParser.nextText());
						} else if (xmlParser.getName().equalsIgnoreCase("sid")) {
							userProfile.setToken(xmlParser.nextText()); 
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				} 
				evtType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return userProfile;
	}
}
