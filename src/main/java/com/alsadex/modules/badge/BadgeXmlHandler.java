package com.alsadex.modules.badge;

import org.xml.sax.Attributes;

/**
 * Reads the text of the result element of a badge reply, e.g.
 * {@code <badge><result>B1;Lee;Ann;;;</result></badge>}: the badge line, or ERROR, AUTHERROR,
 * NOTEXIST.
 */
public class BadgeXmlHandler extends BadgeResultHandler {

	private StringBuilder text;
	private String result;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("result".equals(localName) || "result".equals(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null && ("result".equals(localName) || "result".equals(qName))) {
			result = text.toString().trim();
			text = null;
		}
	}

	@Override
	public String getResult() {
		return result;
	}
}
