/*
 * Router for the "url" module. It turns a target into a Uri and passes the Uri's text to
 * IntentLauncher with the stored context.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.net.Uri;

import com.alsadex.logging.core.Logger;

import com.alsadex.util2.IntentLauncher;

class UrlAction extends ActionRouter<Uri> {

	private Context context;

	@Override
	protected Uri convert(final Object object) {
		return toUri(object);
	}

	@Override
	public boolean accept(final Uri uri) {
		return uri == null ? false : IntentLauncher.launchUri(context, uri.toString());
	}

	public UrlAction(final Context context) {
		this.context = context;
	}

	protected Uri toUri(final Object object) {
		final Uri uri;
		// Null stays null, so accept returns false. An existing Uri is used as it is, and anything
		// else is parsed from its toString, with a parse failure logged and treated as null.
		if(object == null) {
			uri = null;
		} else if(object instanceof Uri) {
			uri = (Uri)object;
		} else {
			try {
				uri = Uri.parse(object.toString());
			} catch(Exception e) {
				Logger.error(e, "Error trying to parse %s to URI", object);
				return null;
			}
		}
		return uri;
	}
}
