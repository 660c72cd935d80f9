package com.alsadex.util2;

import android.net.Uri;
import android.text.TextUtils;

public class DocumentViewerUtils {
	
	/**
	 * Retourne une URL formatée valide pour être affichée sur le viewer Google
	 * @param resourceUrl URL du fichier à ouvrir
	 * @return URL du fichier à ouvrir dans le format supporté par le viewer Google,
	 *         null si l'URL est vide
	 */
	public static String getDocumentViewerUrl(String resourceUrl) {
		// A URL that no DocumentType matches is returned unchanged. A matching one is placed
		// inside the Google viewer address.
		String documentViewerUrl = resourceUrl;
		if (!TextUtils.isEmpty(resourceUrl)) {
			for (DocumentType documentType : DocumentType.values()) {
				if (documentType.matches(resourceUrl)) {
					documentViewerUrl = String.format("http://docs.google.com/gview?embedded=true&url=%s", Uri.encode(resourceUrl, ":/"));
					break;
				}
			}
		} else {
			documentViewerUrl = null;
		}
		return documentViewerUrl;
	}
}
