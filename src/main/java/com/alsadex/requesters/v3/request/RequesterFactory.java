package com.alsadex.requesters.v3.request;

/**
 * Builds the v3 requester for a request type.
 */
public class RequesterFactory {

	public BaseRequester createRequester(RequestType type) {
		switch (type) {
			case Event:
				return new EventInfoRequester();
			default:
				return null;
		}
	}
}
