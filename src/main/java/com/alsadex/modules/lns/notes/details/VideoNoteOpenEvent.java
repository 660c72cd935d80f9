package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsVideoNote;

/**
 * Carries the note a NoteCardView item was tapped for.
 */
public class VideoNoteOpenEvent {
    public final MvLnsVideoNote note;

    public VideoNoteOpenEvent(MvLnsVideoNote note) {
        this.note = note;
    }
}
