package com.alsadex.loaders;

/**
 * Unread push notification counts of an event: the new ones (never shown) and all not yet read.
 */
public class NotificationsUnreadData {

	private final int newCount;
	private final int unreadCount;

	public NotificationsUnreadData(int newCount, int unreadCount) {
		this.newCount = newCount;
		this.unreadCount = unreadCount;
	}

	public int getNewCount() {
		return newCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
