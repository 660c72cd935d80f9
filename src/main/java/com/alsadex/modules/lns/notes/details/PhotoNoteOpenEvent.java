package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsPhotoNote;

/**
 * Carries the note a NoteCardView item was tapped for.
 */
public class PhotoNoteOpenEvent {
    public final MvLnsPhotoNote note;

    public PhotoNoteOpenEvent(MvLnsPhotoNote note) {
        this.note = note;
    }
}
