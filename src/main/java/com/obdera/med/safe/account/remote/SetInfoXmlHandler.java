/*
 * SAX handler that fills one ResponseData from a user-info reply. The status element's text
 * becomes the status and the msg element's text becomes the message. startElement empties the
 * inherited textBuffer at each opening tag, so no text from earlier elements carries over.
 */
package com.obdera.med.safe.account.remote;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SetInfoXmlHandler extends XmlContentHandler {
	final UserInfoUpdater updater;
	final ResponseData result;

	SetInfoXmlHandler(UserInfoUpdater updater,
			ResponseData dataModel, ResponseData result) {
		super(dataModel);
		this.updater = updater;
		this.result = result;
	}

	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		if (localName.equals("status")) {
			// The status text is parsed as an integer, with 0 passed as the default value.
			this.result.setStatus(TextDateUtils.parseIntOrDefault(
					this.textBuffer.toString(), 0));
			return;
		}
		if (localName.equals("msg")) {
			this.result.setMsg(this.textBuffer.toString());
			return;
		}
	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		this.textBuffer.delete(0, this.textBuffer.length());
	}
}
