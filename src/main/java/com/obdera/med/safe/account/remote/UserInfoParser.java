/*
 * SAX handler that gathers a user-info reply into a string map and sets it on the ResponseData
 * when ret closes, using the key names that QqLoginManager.handleLoginInfo reads.
 */
package com.obdera.med.safe.account.remote;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

class UserInfoParser extends XmlContentHandler {
	
	final ResponseData callback;
	final AccountService service;
	
	/**
	 * Replaced by a fresh map at each ret start, so a second ret never mixes its fields with the
	 * first; a listed element that appears before ret would meet null.
	 */
	HashMap<String, String> values;

	UserInfoParser(AccountService service, ResponseData result, ResponseData callback) {
		super(result);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("status")) {
			values.put("status", textBuffer.toString());
		} else if (localName.equals("uid")) {
			values.put("uid", textBuffer.toString());
		} else if (localName.equals("nickname")) {
			values.put("nickname", textBuffer.toString());
		} else if (localName.equals("avatar_url")) {
			values.put("avatar_url", textBuffer.toString());
		} else if (localName.equals("addtime")) {
			values.put("addtime", textBuffer.toString());
		} else if (localName.equals("email")) {
			values.put("email", textBuffer.toString());
		} else if (localName.equals("gender")) {
			// gender is stored under sex and current_status under state, so this map can be read
			// with the same keys as a login reply; current_status keeps its label text.
			values.put("sex", textBuffer.toString());
		} else if (localName.equals("birthday")) {
			values.put("birthday", textBuffer.toString());
		} else if (localName.equals("current_status")) {
			values.put("state", textBuffer.toString());
		} else if (localName.equals("anonymous")) {
			values.put("anonymous", textBuffer.toString());
		} else if (localName.equals("ishide")) {
			values.put("ishide", textBuffer.toString());
		} else if (localName.equals("ret")) {
            callback.setData(values);
		}

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clears the text at every start tag so each end tag reads only the text of its own
		// element.
		textBuffer.delete(0, textBuffer.length());

		if (localName.equals("ret")) {
			values = new HashMap<String, String>();
		}
	}

}
