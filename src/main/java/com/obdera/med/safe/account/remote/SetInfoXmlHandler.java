package com.obdera.med.safe.account.remote;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SetInfoXmlHandler extends XmlContentHandler {
	final UserInfoUpdater rm;
	final ResponseData result;

	SetInfoXmlHandler(UserInfoUpdater paramRegisterManager,
			ResponseData paramResponseData1, ResponseData paramResponseData2) {
		super(paramResponseData1);
		this.rm = paramRegisterManager;
		this.result = paramResponseData2;
	}

	public void endElement(String paramString1, String paramString2,
			String paramString3) throws SAXException {
		if (paramString2.equals("status")) {
			this.result.setStatus(TextDateUtils.parseIntOrDefault(
					this.textBuffer.toString(), 0));
			return;
		}
		if (paramString2.equals("msg")) {
			this.result.setMsg(this.textBuffer.toString());
			return;
		}
	}

	public void startElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes)
			throws SAXException {
		this.textBuffer.delete(0, this.textBuffer.length());
	}
}
