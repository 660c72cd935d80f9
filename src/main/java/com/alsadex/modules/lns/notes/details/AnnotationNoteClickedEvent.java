package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Carries the note a NoteCardView item was tapped for.
 */
public class AnnotationNoteClickedEvent {
    public final MvLnsAnnotationNote note;

    public AnnotationNoteClickedEvent(MvLnsAnnotationNote note) {
        this.note = note;
    }
}
