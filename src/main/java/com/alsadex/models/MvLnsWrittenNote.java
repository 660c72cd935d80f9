/*
 * Concrete written note entity; its constructors only forward to MvLnsWrittenNoteBase, which holds
 * the text, the visit relation and the DAO operations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsWrittenNote extends MvLnsWrittenNoteBase {


    public MvLnsWrittenNote() {
        super();
    }

    public MvLnsWrittenNote(final Long id) {
        super(id);
    }

    public MvLnsWrittenNote(final Long id, final String writtenNote, final Long visitId) {
        super(id, writtenNote, visitId);
    }

}
