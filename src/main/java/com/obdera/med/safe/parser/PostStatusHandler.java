/*
 * Collects the status, topicid, postid and postcount texts of a post-status response into a string
 * map created at <ret>. The map goes to the ResponseData at </ret>, and status and msg are also
 * copied onto it directly.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.model.ResponseData;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class PostStatusHandler extends XmlContentHandler {

	final ForumXmlParser parser;
	final ResponseData callback;

	PostStatusHandler(final ForumXmlParser parser,
			final ResponseData dataModel, final ResponseData callback) {
		super(dataModel);
		this.parser = parser;
		this.callback = callback;
	}

	HashMap<String, String> values;

	@Override
	public void startElement(final String namespaceUri, final String localName,
			final String fullName, final Attributes atts) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			values = new HashMap<String, String>();
		}
	}

	@Override
	public void endElement(final String namespaceUri, final String localName,
			final String fullName) throws SAXException {
		if (localName.equals("status")) {
			values.put("status", textBuffer.toString());
			// Integer.parseInt throws NumberFormatException on blank or non-numeric status text,
			// and the map must already exist, so <status> has to sit inside <ret>.
			callback.setStatus(Integer.parseInt(values.get("status")));
		} else if (localName.equals("topicid")) {
			values.put("topicid", textBuffer.toString());
		} else if (localName.equals("postid")) {
			values.put("postid", textBuffer.toString());
		} else if (localName.equals("postcount")) {
			values.put("postcount", textBuffer.toString());
		} else if (localName.equals("ret")) {
			// Each </ret> replaces the data, so only the last <ret> block's map is kept.
			callback.setData(values);
		} else if (localName.equals("msg")) {
			callback.setMsg(textBuffer.toString());
		}
	}

}
