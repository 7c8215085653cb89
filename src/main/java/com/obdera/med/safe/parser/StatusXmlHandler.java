/*
 * Extracts only status and msg from a SAX stream into result and ignores every other element. A
 * status that does not parse as an integer becomes 0.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class StatusXmlHandler extends XmlContentHandler {
    final ForumXmlParser parent;
    final ResponseData result;

    StatusXmlHandler(ForumXmlParser parent, ResponseData dataModel, ResponseData result) {
        super(dataModel);
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing the buffer at each start tag keeps text from earlier or enclosing elements out
        // of the status and msg values.
        textBuffer.delete(0, textBuffer.length());
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("status")) {
            this.result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("msg")) {
            this.result.setMsg(this.textBuffer.toString());
        }
    }
}
