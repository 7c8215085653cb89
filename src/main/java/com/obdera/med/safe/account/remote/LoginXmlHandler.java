/*
 * SAX handler that collects the login result fields into a ContentValues, created when ret opens
 * and handed to the callback when ret closes. The code, sid and ssouid tags must sit inside ret,
 * because values is null until ret opens. The code text is parsed with Integer.parseInt, so a
 * non-numeric code throws NumberFormatException out of the parse.
 */
package com.obdera.med.safe.account.remote;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

class LoginXmlHandler extends XmlContentHandler {
	final AccountService owner;

	final ResponseData callback;

	ContentValues values = null;

	LoginXmlHandler(AccountService service, ResponseData model,
			ResponseData result) {
		super(model);
		owner = service;
		callback = result;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("code")) {
			values.put("code", Integer.parseInt(textBuffer.toString()));
		}
		else if (localName.equals("sid")) {
			values.put("sid", textBuffer.toString());

		}
		else if (localName.equals("ret")) {
			callback.setData(values);
		}
		else if (localName.equals("ssouid")) {
			values.put("ssouid", textBuffer.toString());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			values = new ContentValues();
		}
	}

}
