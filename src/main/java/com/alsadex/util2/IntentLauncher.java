package com.alsadex.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.logging.core.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lance les applications du système : téléphone, mail, navigateur, cartes, partage, calendrier,
 * contacts, appareil photo et lecteur vidéo.
 */
public class IntentLauncher {

	/**
	 * Starts the intent, in a new task when the context is not an activity.
	 */
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void dialPhone(Context context, String phone) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	public static void sendMail(Context context, String email) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim())));
	}

	/**
	 * Opens a web address, "http://" being added when it has no scheme, e.g. "www.site.com".
	 */
	public static void openWeb(Context context, String url) {
		String address = url.trim();
		if (!address.contains("://")) {
			address = "http://" + address;
		}
		launchUri(context, address);
	}

	/**
	 * Opens the uri in the application that handles it; false when none does.
	 */
	public static boolean launchUri(Context context, String uri) {
		try {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.warn(e, "No activity to open %s", uri);
			return false;
		}
	}

	/**
	 * Shows a postal address in the maps application.
	 */
	public static void openAddress(Context context, String address) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
	}

	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(intent, null));
	}

	/**
	 * Opens the mail application on its inbox.
	 */
	public static Intent emailIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_EMAIL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * A new calendar event; a null date is left for the user to fill.
	 */
	public static Intent createCalendarIntent(String title, String description, String location, Date start, Date end) {
		Intent intent = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI);
		intent.putExtra(Events.TITLE, title);
		intent.putExtra(Events.DESCRIPTION, description);
		intent.putExtra(Events.EVENT_LOCATION, location);
		if (start != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
		}
		if (end != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
		}
		return intent;
	}

	/**
	 * A new contact filled with the given fields; null fields are left empty. The web site and the
	 * photo go in as data rows.
	 */
	public static Intent createContactIntent(String name, String company, String email, String secondaryEmail,
			String phone, String secondaryPhone, String address, String jobTitle, String web, Bitmap photo, String notes) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, secondaryEmail);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryPhone);
		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes);

		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		if (!TextUtils.isEmpty(web)) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			row.put(CommonDataKinds.Website.URL, web);
			data.add(row);
		}
		if (photo != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			row.put(CommonDataKinds.Photo.PHOTO, out.toByteArray());
			data.add(row);
		}
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
		return intent;
	}

	/**
	 * Takes a picture; the result comes back to the fragment's onActivityResult with requestCode.
	 */
	public static void openCamera(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	/**
	 * Records a video; the result comes back to the fragment's onActivityResult with requestCode.
	 */
	public static void openVideoCapture(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
	}

	public static void openVideo(Fragment fragment, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		fragment.startActivity(intent);
	}

	/**
	 * Stand-in for the push (GCM) registration, which this build has no service for: with
	 * notifications turned off the stored registration id is cleared, otherwise nothing is
	 * registered.
	 */
	public static void launchGcmRegistration(Context context, long eventId) {
		if (!Application.getInstance().getPackagePrefs().getBoolean("notif_status", true)) {
			Application.getInstance().setRegistrationId(null);
		} else {
			Logger.info("No push service available, event %d not registered", eventId);
		}
	}
}
