/*
 * Contract for turning a raw scanned badge string into a BadgeData.
 */
package com.alsadex.modules.badge;

public abstract class BadgeParser {
	public abstract BadgeData parseBadge(String code);

}
