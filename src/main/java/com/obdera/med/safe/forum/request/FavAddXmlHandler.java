package com.obdera.med.safe.forum.request;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

/**
 * SAX handler that copies the status and msg elements of the reply into the given ResponseData.
 */
class FavAddXmlHandler extends XmlContentHandler {
	final FavAddRequest owner;
	final ResponseData result;

	FavAddXmlHandler(FavAddRequest favAddRequest, ResponseData result,
			ResponseData result2) {
		super(result);
		owner = favAddRequest;
		this.result = result2;
	}

	@Override
	public void endElement(String paramString1, String paramString2,
			String paramString3) throws SAXException {

		if (paramString2.equals("status")) {
			// Status text that is not a number becomes 0.
			result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer.toString(),0));
		}else if(paramString2.equals("msg")){
			result.setMsg(this.textBuffer.toString());
					}
	}

	@Override
	public void startElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes)
			throws SAXException {
		// The text buffer is cleared at every start tag, so endElement sees only the text of the
		// element just closed.
		textBuffer.delete(0, this.textBuffer.length());
	}
}
