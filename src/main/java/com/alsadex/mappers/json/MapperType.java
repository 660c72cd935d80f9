package com.alsadex.mappers.json;

/**
 * 
 * Used to identify a mapper type
 * 
 */
public enum MapperType {
    /**
     * JsonMapper.parse acts on EVENT, ADVERTS, MYAGENDA_EVENTS, NETWORKING_ITEMSCOUNT and
     * VISIT_CONNECTED only.
     */
    EVENT,
    LIST_EVENTS,
    UPDATE,
    ADVERTS,
    MYAGENDA_EVENTS,
    NETWORKING_ITEMSCOUNT,
    VISIT_CONNECTED,
    CONFI_VOTE,
    RES_SUCCESS_ERROR,

}
