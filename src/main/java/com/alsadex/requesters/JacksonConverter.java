/*
 * Retrofit converter that turns response bodies into Java objects and request objects into UTF-8
 * JSON, using the ObjectMapper passed in. Responses typed EventData are handed back as an unread
 * stream. String responses come back as raw text, and every other type is parsed by Jackson.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.alsadex.util2.StreamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JacksonConverter implements Converter {

    private final ObjectMapper mapper;

    public JacksonConverter(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // Matches EventData by exact class. The stream is neither read nor closed here, so the
            // receiver owns it.
            if (type == EventData.class) {
                EventData eventData = new EventData();
                eventData.setLength(body.length());
                eventData.setStream(body.in());
                return eventData;
            } else {
                JavaType javaType = TypeFactory.defaultInstance().constructType(type);
                // A raw class of String returns the body text unparsed. Anything else, e.g. a List
                // of a model type, is bound by Jackson using the full generic type.
                return String.class.isAssignableFrom(javaType.getRawClass()) ? StreamUtils.readStreamToString(body.in()) : mapper.readValue(body.in(), javaType);
            }
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } catch (JsonMappingException e) {
            throw new ConversionException(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            String json = mapper.writeValueAsString(object);
            return new TypedByteArray("application/json; charset=UTF-8", json.getBytes("UTF-8"));
        } catch (JsonProcessingException e) {
            // A serialization failure is raised as an AssertionError rather than a checked error.
            // UTF-8 is required on every Java platform, so the encoding branch cannot run.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
