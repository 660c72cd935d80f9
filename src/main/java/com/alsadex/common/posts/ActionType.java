/*
 * Five action kinds: refresh, post, entity like, comment like and comment report.
 */
package com.alsadex.common.posts;

public enum ActionType {
	REFRESH,
	POST,
	ENTITY_LIKE,
	COMMENT_LIKE,
	COMMENT_REPORT
}
