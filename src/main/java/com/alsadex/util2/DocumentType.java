package com.alsadex.util2;

import java.util.Locale;

/**
 * Document formats opened through the Google document viewer, each known by its file extension.
 */
public enum DocumentType {
	PDF("pdf"),
	DOC("doc"),
	DOCX("docx"),
	XLS("xls"),
	XLSX("xlsx"),
	PPT("ppt"),
	PPTX("pptx");

	private final String extension;

	DocumentType(String extension) {
		this.extension = extension;
	}

	/**
	 * True when the URL's path, query and fragment left out, ends with this type's extension,
	 * e.g. "http://host/plan.PDF?v=2" for PDF.
	 */
	public boolean matches(String url) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		return path.toLowerCase(Locale.US).endsWith("." + extension);
	}
}
