package com.alsadex.requesters.exceptions;

/**
 * Unchecked: a request that could not be sent or whose answer was refused (status out of
 * [200,300), protocol or IO error).
 */
public class RequestException extends RuntimeException {

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}
}
