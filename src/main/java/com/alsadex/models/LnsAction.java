/*
 * Concrete LnsAction POJO whose constructors delegate to LnsActionBase. It adds constants: the
 * ints 1 and 2 named for primary and secondary, and the type strings share, fav, note, stabilo and
 * toc. No constant is read inside this class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Class POJO LnsAction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsAction extends LnsActionBase {

    public final static int fWHERE_PRIMARY = 1;
    public final static int fWHERE_SECONDARY = 2;

    public static final String fTYPE_SHARE = "share";
    public static final String fTYPE_FAVOURITE = "fav";
    public static final String fTYPE_NOTE = "note";
    public static final String fTYPE_NOTE_STABILO = "stabilo";
	public static final String fTYPE_TABLEOFCONTENTS = "toc";

    public LnsAction(){ 
        super();
    }

    public LnsAction(Long id) {
        super(id);
    }

    public LnsAction(Long id, String type, String name, String key, String value, Integer where, Integer pageNumber, String extra) {
        super(id, type, name, key, value, where, pageNumber, extra);
    }

}
