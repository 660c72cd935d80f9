/*
 * Lists the three share channels, each mapped to a label by DdeDocAction.
 */
package com.alsadex.modules.basic.details;

public enum ShareType {
	TYPE_QRCODE, TYPE_NFC, TYPE_SHEET
}
