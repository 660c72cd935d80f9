/*
 * Kinds of payload an NFC tag can carry, used to pick a dispatch path.
 */
package com.alsadex.routing;

public enum NfcDataType {
	TYPE_URI, TYPE_VCARD, TYPE_MECARD
}
