/*
 * A SAX handler that captures the trimmed text of an xmlurl element, matched case-insensitively,
 * to be read through getXmlurl after parsing. The buffer exists only between that element's start
 * and end tags, so text outside it is dropped; with several xmlurl elements the last one wins, and
 * with none getXmlurl returns null.
 */
package com.evvanex.keralakaumudi.net.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the pointer XML, &lt;xmlurl&gt;path of the zip&lt;/xmlurl&gt;, and keeps the zip's path.
 */
public class ZipAdressHandler extends DefaultHandler {

	private StringBuffer strBuff = null;
	private String xmlurl = null;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equalsIgnoreCase("xmlurl")) {
			this.strBuff = new StringBuffer();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("xmlurl") && this.strBuff != null) {
			this.xmlurl = this.strBuff.toString().trim();
			this.strBuff = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.strBuff != null) {
			this.strBuff.append(ch, start, length);
		}
	}

	public String getXmlurl() {
		return this.xmlurl;
	}
}
