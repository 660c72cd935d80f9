package com.alsadex.entities;

import java.io.Serializable;

/**
 * A configuration code read from a QR code or NFC tag (gemodule "confi"). Its gedata is
 * "type|title|code", e.g. "vote|Best booth|A12": a "vote" asks the user to confirm the title, then
 * sends the code.
 */
public class Vote implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String title;
	private String qrCode;

	/**
	 * @throws IllegalArgumentException when the data is null or has not three parts
	 */
	public Vote(String moduleData) {
		String[] parts = moduleData == null ? new String[0] : moduleData.split("\\|", -1);
		if (parts.length != 3) {
			throw new IllegalArgumentException("Invalid vote data: " + moduleData);
		}
		type = parts[0];
		title = parts[1];
		qrCode = parts[2];
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getQrCode() {
		return qrCode;
	}
}
