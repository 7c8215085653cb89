/*
 * SAX handler base that collects character data into textBuffer and keeps the ResponseData it is
 * meant to fill. Nothing here clears the buffer, so text from successive elements accumulates
 * unless an override resets it.
 */
package com.obdera.med.safe.date;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.obdera.med.safe.model.ResponseData;

public class XmlContentHandler extends DefaultHandler {
	protected StringBuffer textBuffer = new StringBuffer();
	protected ResponseData dataModel;

	public XmlContentHandler(ResponseData data) {
		dataModel = data;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may deliver one text node in several chunks, so chunks are appended rather than
		// replacing each other.
		textBuffer.append(ch, start, length);
	}
}
