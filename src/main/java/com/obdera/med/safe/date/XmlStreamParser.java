package com.obdera.med.safe.date;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlStreamParser {
	protected InputStream inputStream = null;
	protected BasicHeader[] headers = null;
	protected BasicNameValuePair[] params = null;
	protected long contentLength = 0;
	protected String encoding = "utf-8";

	/**
	 * Return codes: 100 on success, 1 with no stream or on an IOException, 5 on a parser
	 * configuration error, 6 on a SAX error, and 99 on any other error.
	 */
	public int parseXml(DefaultHandler xmlHandler) {
		int code = 1;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers match elements by localName, which a parser fills only with namespaces on
		// (Android's own parser has them on by default).
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
			// The parser is created before this check, so a configuration error gives 5 even when
			// there is no stream.
			if (inputStream == null)
				return code;
			XMLReader reader = parser.getXMLReader();
			// Set before parse, so the features are already off while the document is read.
			disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
			disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
			parser.parse(inputStream, xmlHandler);
			code = 100;
		} catch (ParserConfigurationException e) {
			code = 5;
			e.printStackTrace();
		} catch (SAXException e) {
			code = 6;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			code = 99;
			e.printStackTrace();
		}
		return code;
	}

	// Turns off external entity loading where the parser supports the feature
	private static void disableFeature(XMLReader reader, String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (SAXException e) {
			// feature not supported by this parser, keep its defaults
		}
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
