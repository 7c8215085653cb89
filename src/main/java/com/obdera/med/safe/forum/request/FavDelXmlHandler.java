/*
 * SAX handler that copies the text of the status and msg elements in the favorite-delete reply
 * onto a ResponseData.
 */
package com.obdera.med.safe.forum.request;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

class FavDelXmlHandler extends XmlContentHandler {
	final FavDelRequest owner;
	final ResponseData result;

	FavDelXmlHandler(FavDelRequest favDelRequest, ResponseData model,
			ResponseData result) {
		super(model);
		owner = favDelRequest;
		this.result = result;
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {

		// Uses parseIntOrDefault, so status text that is not a number is stored as 0 rather than
		// throwing.
		if (localName.equals("status")) {
			result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer.toString(),0));
		}else if(localName.equals("msg")){
			result.setMsg(this.textBuffer.toString());
					}
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		// Clearing the buffer at every start tag keeps text from an earlier element out of the
		// next one; for example, msg does not pick up the status digits before it.
		textBuffer.delete(0, this.textBuffer.length());
	}
}
