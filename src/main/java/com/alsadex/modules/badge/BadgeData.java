/*
 * Holds the parsed fields of one attendee badge and persists them for the current event. save
 * writes every field into shared preferences under keys ending in the current event id.
 * BadgeLoader and BadgeModuleFragment read those same keys back. save then records the holder as
 * an Encounter.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.repository.EncounterStore;
import com.alsadex.models.Encounter;

public class BadgeData {
	private String lastName;
	private String code;
	private String firstName;
	private String type;
	private String mail;
	private String tel;
	
	/**
	 * Key example: with event id 42 the code goes under "badge_code_evt42" and the id under
	 * "badge_id_evt42". A null field is written with putString(key, null), which Android treats as
	 * removing that key. commit writes synchronously before the Encounter is saved.
	 */
	public void save(String badgeId){
		SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
		editor.putString(String.format("badge_id_evt%1$s", Application.getInstance().getCurrentEventId()), badgeId);
		editor.putString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), getCode());
		editor.putString(String.format("badge_name_evt%1$s", Application.getInstance().getCurrentEventId()), getLastName());
		editor.putString(String.format("badge_firstname_evt%1$s", Application.getInstance().getCurrentEventId()), getFirstName());
		editor.putString(String.format("badge_type_evt%1$s", Application.getInstance().getCurrentEventId()), getType());
		editor.putString(String.format("badge_mail_evt%1$s", Application.getInstance().getCurrentEventId()), getMail());
		editor.putString(String.format("badge_tel_evt%1$s", Application.getInstance().getCurrentEventId()), getPhone());
		editor.commit();
		
		// Only the names, mail, phone and badge id go into the Encounter; code and type are kept
		// in preferences alone.
		Encounter encounter = new Encounter();
		encounter.setFirstname(firstName);
		encounter.setLastname(lastName);
		encounter.setMail(mail);
		encounter.setPhone(tel);
		encounter.setBadge(badgeId);
		EncounterStore.getInstance().saveEncounter(encounter, true);
	}
	
	@Override
	public String toString() {
		// The name part joins first and last name with a space, so two null names print as "null
		// null".
		return "GenericBadge{" +
				"name='" + firstName + " " + lastName + '\'' +
				", code='" + code + '\'' +
				", firstName='" + firstName + '\'' +
				", type='" + type + '\'' +
				", mail='" + mail + '\'' +
				", tel='" + tel + '\'' +
				'}';
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstName(String firstname) {
		this.firstName = firstname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhone(String tel) {
		this.tel = tel;
	}

	public String getLastName() {
		return lastName;
	}

	public String getCode() {
		return code;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getType() {
		return type;
	}

	public String getMail() {
		return mail;
	}

	public String getPhone() {
		return tel;
	}
}
