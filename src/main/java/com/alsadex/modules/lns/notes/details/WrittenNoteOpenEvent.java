package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsWrittenNote;

/**
 * Carries the note a NoteCardView item was tapped for.
 */
public class WrittenNoteOpenEvent {
    public final MvLnsWrittenNote note;

    public WrittenNoteOpenEvent(MvLnsWrittenNote note) {
        this.note = note;
    }
}
