/*
 * Rebuilds the owning fragment's badge from shared preferences on a background thread, renders it
 * as an image, then shows it on the UI thread. loadBadgeBitmap replaces fragment.badge and
 * showBadge then reads it, so the two steps share state through the fragment and not only through
 * the task result.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.repository.BadgeModuleProvider;
import com.alsadex.models.Badge;
import com.alsadex.util2.StringUtils;

class BadgeLoader extends AsyncTaskBase{

	final BadgeModuleFragment fragment;

	BadgeLoader(BadgeModuleFragment fragment){
		this.fragment = fragment;
	};

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBadgeBitmap((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBadge((Bitmap) result);
	}

	/**
	 * Every field is read with a null default, and if all six are blank no image is made and null
	 * is returned. Otherwise the provider's Badge picks the format. A code type of exactly
	 * "CODE39" gives a Code 39 barcode. Anything else, including no Badge or no code type, gives a
	 * QR code.
	 */
	protected Bitmap loadBadgeBitmap(Void... params) {
		fragment.badge = new BadgeData();

		SharedPreferences prefs = Application.getInstance().getPrefs();
		fragment.badge.setCode(prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setFirstName(prefs.getString(String.format("badge_firstname_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setMail(prefs.getString(String.format("badge_mail_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setLastName(prefs.getString(String.format("badge_name_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setPhone(prefs.getString(String.format("badge_tel_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setType(prefs.getString(String.format("badge_type_evt%1$s", Application.getInstance().getCurrentEventId()), null));

		if(!StringUtils.isAllBlank(fragment.badge.getCode(), fragment.badge.getFirstName(), fragment.badge.getMail(), fragment.badge.getLastName(), fragment.badge.getPhone(), fragment.badge.getType())){
			Badge badge = ((BadgeModuleProvider) fragment.getDataModel()).getBadge();
			return (badge != null && badge.getCodetype()!= null && badge.getCodetype().equals("CODE39")) ? fragment.createBarcodeBitmap(prefs) : fragment.createQrBitmap(prefs);
		}
		return null;
	}

	/**
	 * A null result leaves the views untouched. Text example: code "A1", first name "Ana" and last
	 * name "Lee" give "A1\nAna Lee\n". With no first name the text is "A1\nLee\n".
	 */
	protected void showBadge(Bitmap result) {
		if(result != null){
			fragment.qrImage.setImageBitmap(result);
			String badge = "";
			if(fragment.badge.getCode() != null) badge += fragment.badge.getCode()+"\n";
			if(fragment.badge.getFirstName() != null) badge +=fragment.badge.getFirstName()+" ";
			if(fragment.badge.getLastName() != null) badge += fragment.badge.getLastName()+"\n";
			fragment.qrText.setText(badge);
		}
	}
}
