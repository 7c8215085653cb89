/*
 * SAX handler that gathers the status, uid, nickname, avatar_url and addtime texts into a map. The
 * map is created when ret opens and handed to the callback when ret closes. These tags must appear
 * inside ret, because the map is null before then. Any other tag is ignored, and a repeated tag
 * keeps only its last text.
 */
package com.obdera.med.safe.account.remote;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

class UserInfoXmlHandler extends XmlContentHandler {
	final UserInfoLoader loader;

	final ResponseData callback;

	HashMap<String, String> userInfo;

	UserInfoXmlHandler(UserInfoLoader userInfoLoader, ResponseData model,
			ResponseData result) {
		super(model);
		loader = userInfoLoader;
		callback = result;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("status")) {
			userInfo.put("status", textBuffer.toString());
		}
		else if (localName.equals("uid")) {
			userInfo.put("uid", textBuffer.toString());
		}
		else if (localName.equals("nickname")) {
			userInfo.put("nickname", textBuffer.toString());
		}		
		else if (localName.equals("avatar_url")) {
			userInfo.put("avatar_url", textBuffer.toString());
		}
		else if (localName.equals("addtime")) {
			userInfo.put("addtime", textBuffer.toString());
		}
		else if (localName.equals("ret")) {
			callback.setData(userInfo);
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		// Clearing the buffer at each opening tag means every field gets only its own text.
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			userInfo = new HashMap<String, String>();
		}
	}
}
