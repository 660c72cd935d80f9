package com.alsadex.requesters.v3.request;

/**
 * The kinds of v3 requester RequesterFactory builds.
 */
public enum RequestType {
	/** The full event document, fetched by EventInfoRequester. */
	Event
}
