/*
 * Lists the contact sources shown by ContactTypeAdapter; GUEST and CARD can form its second header
 * group.
 */
package com.alsadex.common.menu;

public enum ContactType
{
	LINKEDIN, FACEBOOK, TWITTER, GUEST, CARD, XING, BADGE, BADGEV
}
