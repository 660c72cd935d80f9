/*
 * Chooses a BaseMapper implementation by format name. Only "json" is supported, giving a
 * JsonMapper built with the type and content length.
 */
package com.alsadex.mappers.json;

import com.alsadex.mappers.exception.MappingException;

/**
 *
 * Used to return the good kind of mapper
 *
 */
public class MapperFactory {

    public BaseMapper createMapper(final String format, final MapperType type, long contentLength) throws MappingException {
        final BaseMapper mapper;
        // A null format throws NullPointerException here. Any other string leads to
        // MappingException.
        if (format.equals("json")) {
            mapper = new JsonMapper(type, contentLength);
        } else {
            throw new MappingException("Erreur, le type de mappeur demandé est inconnu");
        }
        return mapper;
    }

}
