/*
 * Parses an XML response into a DeviceInfoBean by walking pull-parser events and copying the text
 * of the code, msg, count and domainlist elements into the model, version, brand and platform
 * fields. If parsing fails, the error is printed and the partly filled bean is still returned.
 */
package app.data.parser;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

import app.model.bean.DeviceInfoBean;
import app.request.RequestType;
import request.RequestConfig;

/**
 * @description 手机核名
 */
public class CheckNameParser implements ResponseParser<DeviceInfoBean>{

	@Override
	public String getType() {
		return RequestType.REQUEST_CHECKNAME.name();
	}

	@Override
	public DeviceInfoBean parse(Context context, RequestConfig requestPara, String data) {
		DeviceInfoBean deviceInfo = new DeviceInfoBean(); 
		XmlPullParser xmlParser =  Xml.newPullParser();
		try {
			// Null data throws here inside the try, so the caller gets an empty bean rather than
			// an exception.
			xmlParser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
			int evtType = xmlParser.getEventType();
			while ( evtType != XmlPullParser.END_DOCUMENT){ 
				switch(evtType){
					case XmlPullParser.START_TAG:
						// Tag names match ignoring case, and if a tag repeats, the last text read
						// wins.
						if (xmlParser.getName().equalsIgnoreCase("code")) {
							deviceInfo.setModel(xmlParser.nextText());
						} else if (xmlParser.getName().equalsIgnoreCase("msg")) {
							deviceInfo.setVersion(xmlParser.nextText());
						} else if (xmlParser.getName().equalsIgnoreCase("count")) {
							deviceInfo.setBrand(xmlParser.nextText());
						} else if (xmlParser.getName().equalsIgnoreCase("domainlist")) {
							deviceInfo.setPlatform(xmlParser.nextText());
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
		
		return deviceInfo;
	}

}
