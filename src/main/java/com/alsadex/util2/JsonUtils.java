package com.alsadex.util2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the application's shared Jackson ObjectMapper. Unknown properties are ignored, as in the
 * mappers, so server data with extra fields still binds.
 */
public class JsonUtils {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static ObjectMapper getMapper() {
		return mapper;
	}
}
