package com.alsadex.modules.badge;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a badge lookup reply. getResult gives the text the reply carries, or null.
 */
public abstract class BadgeResultHandler extends DefaultHandler {
	public abstract String getResult();
}
