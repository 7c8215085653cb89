/*
 * SAX handler that collects the fields of a QQ login reply into a string map and attaches the map
 * to the ResponseData when the enclosing ret element closes.
 */
package com.obdera.med.safe.account.remote;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

class QqLoginResponseParser extends XmlContentHandler {

	final QqLoginManager outer;
	
	final ResponseData resultCallback;

	/**
	 * Created fresh at each ret start tag; a listed element that appears before any ret opens
	 * would find it null and throw.
	 */
	HashMap<String, String> values;

	QqLoginResponseParser(QqLoginManager outer, ResponseData result, ResponseData callback) {
		super(result);
		this.outer = outer;
		this.resultCallback = callback;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equals("status")) {
			// Every value is kept as raw text, including status, which QqLoginSuccessListener
			// later parses as an int; elements not named here are dropped.
			values.put("status", textBuffer.toString());
		} else if (localName.equals("uid")) {
			values.put("uid", textBuffer.toString());
		} else if (localName.equals("nickname")) {
			values.put("nickname", textBuffer.toString());
		} else if (localName.equals("avatar_url")) {
			values.put("avatar_url", textBuffer.toString());
		} else if (localName.equals("portaluid")) {
			values.put("portaluid", textBuffer.toString());
		} else if (localName.equals("ssouid")) {
			values.put("ssouid", textBuffer.toString());
		} else if (localName.equals("allowed")) {
			values.put("allowed", textBuffer.toString());
		} else if (localName.equals("addtime")) {
			values.put("addtime", textBuffer.toString());
		} else if (localName.equals("ret")) {
			resultCallback.setData(values);
		}

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Resetting the buffer at each start tag keeps the text of each field separate.
		textBuffer.delete(0, textBuffer.length());

		if (localName.equals("ret")) {
			values = new HashMap<String, String>();
		}
	}
	
}
