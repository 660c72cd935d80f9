/*
 * Contract used by ModulesMapper: clearData runs once for each module array, then createMapper
 * runs once for each element of that array.
 */
package com.alsadex.mappers.externalevent;

import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.v4.BaseMapper;

interface MapperFactory {

	public BaseMapper createMapper(long pos, DaoSession session, long eventId, boolean b);

	void clearData(long pos, DaoSession session, long eventId, boolean b);

}
