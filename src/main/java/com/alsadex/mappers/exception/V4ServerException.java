package com.alsadex.mappers.exception;

/**
 * Unchecked: the v4 server answered with an error instead of the expected data.
 */
public class V4ServerException extends RuntimeException {

	public V4ServerException(String message) {
		super(message);
	}

	public V4ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
