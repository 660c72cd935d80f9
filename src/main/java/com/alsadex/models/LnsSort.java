/*
 * Concrete sort entity that adds only constructors and named strings for the type field; all state
 * and persistence logic sits in LnsSortBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSort extends LnsSortBase {
    /* Values used in the "type" field */
    public static final String TYPE_HIGHLIGHT = "highlight";
    public static final String TYPE_FIELD = "field";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_VISIT = "visit";
    public static final String TYPE_ALPHA = "alpha";

    public LnsSort() {
    }

    public LnsSort(Long id) {
        super(id);
    }

    /**
     * Arguments are passed to LnsSortBase in the same order, with id first.
     */
    public LnsSort(Long id, Long sortId, String name, String type, Boolean defaultSort, String idModule, String fieldDescriptionId) {
        super(id, sortId, name, type, defaultSort, idModule, fieldDescriptionId);
    }
}
