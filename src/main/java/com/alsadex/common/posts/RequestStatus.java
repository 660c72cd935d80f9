/*
 * Three request states assigned by PostBuilder's mark methods: started, error and success.
 */
package com.alsadex.common.posts;

public enum RequestStatus {
	STARTED,
	ERROR,
	SUCCESS
}
