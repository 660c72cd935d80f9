package com.alsadex.mappers.exception;

/**
 * Thrown by a single mapper when its JSON can't be read. A MappingException, so callers catching
 * MappingException (e.g. around JsonMapper.parseUpdate) also get it.
 */
public class MapperException extends MappingException {

	public MapperException(String message, Throwable cause) {
		super(message, cause);
	}
}
