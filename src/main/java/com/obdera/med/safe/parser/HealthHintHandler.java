/*
 * Builds one Option from a <ret> element of a health-hint response and hands it to the
 * ResponseData when </ret> closes. The expectations, points, reminder, tips and imgpath texts go
 * into name, value, hint, label and detail, while status and msg are read but ignored.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.health.entity.Option;
import com.obdera.med.safe.model.ResponseData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class HealthHintHandler extends XmlContentHandler {
	final ForumXmlParser parser;
	final ResponseData callback;

	HealthHintHandler(final ForumXmlParser parser,
			final ResponseData dataModel, final ResponseData callback) {
		super(dataModel);
		this.parser = parser;
		this.callback = callback;
	}

	Option healthInfo = null;

	@Override
	public void startElement(final String namespaceUri, final String localName,
			final String fullName, final Attributes atts) throws SAXException {
		// Resetting the text buffer at each start tag keeps earlier elements' text out of the
		// value read at the next end tag.
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			healthInfo = new Option();
		}
	}

	@Override
	public void endElement(final String namespaceUri, final String localName,
			final String fullName) throws SAXException {
		if (localName.equals("status")) {
		} else if (localName.equals("msg")) {
		} else if (localName.equals("expectations")) {
			// These fields must sit inside <ret>, because healthInfo stays null until <ret> opens.
			healthInfo.setName(textBuffer.toString());
		} else if (localName.equals("points")) {
			healthInfo.setValue(textBuffer.toString());
		} else if (localName.equals("reminder")) {
			healthInfo.setHint(textBuffer.toString());
		} else if (localName.equals("tips")) {
			healthInfo.setLabel(textBuffer.toString());
		} else if (localName.equals("imgpath")) {
			healthInfo.setDetail(textBuffer.toString());
		} else if (localName.equals("ret")) {
			callback.setData(healthInfo);
		}
	}

}
