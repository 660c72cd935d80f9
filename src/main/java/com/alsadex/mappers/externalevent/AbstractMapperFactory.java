/*
 * Base for MapperFactory implementations that makes clearData do nothing, so subclasses supply
 * only createMapper.
 */
package com.alsadex.mappers.externalevent;

import com.alsadex.dao.DaoSession;

abstract class AbstractMapperFactory implements MapperFactory {

	@Override
	public void clearData(long pos, DaoSession session, long eventId, boolean b) {
	}
}
