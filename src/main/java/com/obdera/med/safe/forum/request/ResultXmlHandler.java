/*
 * startElement clears the text buffer and, at each ret tag, starts a new ContentValues; endElement
 * then reads the buffered text for the element that is closing. The ResponseData is passed as both
 * the base model and the object that is filled.
 */
package com.obdera.med.safe.forum.request;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

/**
 * Collects status and msg into both ContentValues and ResponseData. The values are attached as
 * the data when ret closes.
 */
class ResultXmlHandler extends XmlContentHandler {
	final ResultRequest owner;
	final ResponseData result;

	ResultXmlHandler(ResultRequest resultRequest, ResponseData model,
			ResponseData result) {
		super(model);
		owner = resultRequest;
		this.result = result;
	}

	/**
	 * Created at each ret start tag, and status and msg are put into the current one, so those
	 * elements are expected inside ret.
	 */
	ContentValues values = null;

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {

		if (localName.equals("status")) {
			// Integer.parseInt throws NumberFormatException on text that is not a number, unlike
			// parseIntOrDefault in the favorite handlers.
			values.put("status", Integer.parseInt(this.textBuffer.toString()));
			result.setStatus(Integer.parseInt(this.textBuffer.toString()));
		} else if (localName.equals("msg")) {
			values.put("msg", this.textBuffer.toString());
			result.setMsg(this.textBuffer.toString());
		} else if (localName.equals("ret")) {
			// If the reply has a later ret element, its values replace these as the data.
			result.setData(values);
		}
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		textBuffer.delete(0, this.textBuffer.length());
		if (localName.equals("ret")) {
			values = new ContentValues();
		}
	}
}
