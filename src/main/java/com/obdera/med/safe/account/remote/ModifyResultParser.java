/*
 * SAX handler that copies the status and msg elements of a modify reply into one ResponseData and
 * ignores every other element.
 */
package com.obdera.med.safe.account.remote;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

class ModifyResultParser extends XmlContentHandler {

	final ModifyUserInfoClient outer;
	
	final ResponseData resultCallback;

	ModifyResultParser(ModifyUserInfoClient outer,ResponseData result, ResponseData callback) {
		super(result);
		this.outer = outer;
		this.resultCallback = callback;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equals("status")) {
			// parseIntOrDefault is given 0 as its fallback, so the status defaults to 0.
			resultCallback.setStatus(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
		} else if (localName.equals("msg")) {
			resultCallback.setMsg(textBuffer.toString());
		}
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		// Clearing at each opening tag means endElement sees only the text written since the last
		// tag opened, so msg never carries text left over from status.
		textBuffer.delete(0, textBuffer.length());
		
	}
	
}
