/*
 * Mutable wrapper that exposes one MvLnsAnnotationNote as a public field.
 */
package com.alsadex.common.annotations;

import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteHolder {
    public MvLnsAnnotationNote note;


    public AnnotationNoteHolder(MvLnsAnnotationNote note) {
        this.note = note;
    }
}
