package com.alsadex.requesters.v3.request;

/**
 * Names the log tag of the v3 requests (NoPushRequester logs under this class name).
 */
public final class RequestTag {
	private RequestTag() {
	}
}
