package com.alsadex.mappers.exception;

/**
 * Checked: data received from the server could not be mapped to the models.
 */
public class MappingException extends Exception {

	public MappingException(String message) {
		super(message);
	}

	public MappingException(String message, Throwable cause) {
		super(message, cause);
	}

	public MappingException(Throwable cause) {
		super(cause);
	}
}
