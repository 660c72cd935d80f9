/*
 * Concrete record that the note entities load as their visit; it adds constructors and a helper
 * that joins the written notes into one string.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLns extends MvLnsBase {
    public MvLns() {
        super();

    }

    public MvLns(Long id) {
        super(id);
    }

    public MvLns(Long id, Boolean favorite, Boolean checked, Integer note5, String entId) {
        super(id, favorite, checked, note5, entId);
    }

    /**
     * Concat all the written notes into one string
     * @return concatenated written note as a String
     */
    public String concatWrittenNote() {
        StringBuilder stringBuilder = new StringBuilder();

        // Loads the list on first use and throws DaoException if this entity is detached and
        // nothing is cached yet.
        List<MvLnsWrittenNote> list = getWrittenNotes();

        if (list != null) {
            for (MvLnsWrittenNote writtenNote : list) {
                String strWrittenNote = writtenNote.getWrittenNote();

                // Each note ends with a newline, so notes "a" and "b" give "a\nb\n"; an empty or
                // null list gives an empty string.
                stringBuilder.append(strWrittenNote).append('\n');
            }
        }

        return stringBuilder.toString();
    }
}
