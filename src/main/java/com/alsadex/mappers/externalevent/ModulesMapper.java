/*
 * Dispatches each field of the modules JSON object to a mapper chosen by the field's name; each
 * field's value is an array of module objects. For a known name, the matching factory first clears
 * old data once, then builds a fresh BaseMapper for every array element and lets it consume that
 * element. Unknown fields are skipped. Like the mappers it creates, parse returns null and works
 * only through the DaoSession.
 */
package com.alsadex.mappers.externalevent;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.v4.BaseMapper;
import com.alsadex.mappers.exception.MappingException;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModulesMapper extends BaseMapper {

	/**
	 * Read-only table from JSON field name to factory. Only the external-event entry overrides
	 * clearData, and it deletes all stored external events when the flag argument is true.
	 */
	private static final Map<String, MapperFactory> factories = Collections
			.unmodifiableMap(new HashMap<String, MapperFactory>() {
				{
					put("lns", new AbstractMapperFactory() {
						@Override
						public BaseMapper createMapper(long pos, DaoSession session, long eventId, boolean b) {
							return new LnsModuleMapper(pos, session, eventId, b);
						}
					});
					put("menu", new AbstractMapperFactory() {
						@Override
						public BaseMapper createMapper(long pos, DaoSession session, long eventId, boolean b) {
							return new MenuMapper(pos, session, eventId, b);
						}
					});
					put(ExternalEventMapper.LOG_TAG, new AbstractMapperFactory() {
						@Override
						public BaseMapper createMapper(long pos, DaoSession session, long eventId, boolean b) {
							return new ExternalEventMapper(pos, session, eventId, b);
						}

						@Override
						public void clearData(long pos, DaoSession session, long eventId, boolean b) {
							if (b)
								session.getExternalEventDao().deleteAll();
						}
					});
				}
			});

	public ModulesMapper(long eventId, DaoSession session, long pos, boolean b) {
		super(eventId, session, pos, b);
	}

	@Override
	public Object parse(JsonParser parser) throws MappingException {
		Logger.debug("Parsing modules...");
		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();

				if (TextUtils.isEmpty(name))
					continue;

				MapperFactory factory = factories.get(name);
				if (factory != null) {
					parser.nextToken(); // Beginning of array?
					// Runs before any element is parsed, so it never removes data that was just
					// inserted from this array.
					factory.clearData(eventId, session, pos, clear);
					// Each nextToken lands on an element's START_OBJECT. The created mapper must
					// read up to that element's END_OBJECT so that the next call finds the
					// following element or END_ARRAY. For example, "lns":[{..},{..}] builds two
					// LnsModuleMapper instances.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						factory.createMapper(eventId, session, pos, clear)
								.parse(parser);
					}
				} else {
					// Ignore unknown field!
					parser.skipChildren();
				}
			}
		} catch (IOException e) {
			throw new MappingException(e);
		}

		Logger.debug("Modules parsed");
		return null;
	}
}
