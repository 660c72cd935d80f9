package com.alsadex.requesters.exceptions;

/**
 * Unchecked: thrown by the requesters when no usable network is available (BaseRequester
 * .checkNetwork), or when a download fails on the network.
 */
public class NetworkException extends RuntimeException {

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
