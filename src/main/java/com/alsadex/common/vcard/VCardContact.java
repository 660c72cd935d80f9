package com.alsadex.common.vcard;

import com.alsadex.models.Encounter;

/**
 * The user's own networking card as VCardRequester posts it: the vCard fields (N, ORG, TITLE, TEL,
 * EMAIL, ADR, URL, NOTE) and how the user connected.
 */
public class VCardContact {

	private final Encounter card;
	private final String connection;

	public VCardContact(Encounter card, String connection) {
		this.card = card;
		this.connection = connection;
	}

	public String getName() {
		return card.getName();
	}

	public String getOrganization() {
		return card.getCompany();
	}

	public String getTitle() {
		return card.getFunction();
	}

	public String getPhone() {
		return card.getPhone();
	}

	public String getEmail() {
		return card.getMail();
	}

	public String getAddress() {
		return card.getAddress();
	}

	public String getUrl() {
		return card.getSite();
	}

	public String getNote() {
		return card.getBadge();
	}

	/**
	 * A card the user filled in is always confirmed by the user.
	 */
	public boolean isChecked() {
		return true;
	}

	public String getId() {
		return card.getId() == null ? null : String.valueOf(card.getId());
	}

	public String getFriends() {
		return null;
	}

	public String getGender() {
		return null;
	}

	public String getAvatar() {
		return null;
	}

	public String getConnection() {
		return connection;
	}
}
