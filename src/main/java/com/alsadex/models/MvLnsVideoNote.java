/*
 * Concrete video note entity whose constructors only forward to MvLnsVideoNoteBase, where the
 * fields, visit relation and DAO operations live.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsVideoNote extends MvLnsVideoNoteBase {


    public MvLnsVideoNote() {
        super();
    }

    public MvLnsVideoNote(final Long id) {
        super(id);
    }

    public MvLnsVideoNote(final Long id, final String uri, final Long visitId) {
        super(id, uri, visitId);
    }

}
