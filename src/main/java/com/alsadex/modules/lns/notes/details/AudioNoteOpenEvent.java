package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsAudioNote;

/**
 * Carries the note a NoteCardView item was tapped for.
 */
public class AudioNoteOpenEvent {
    public final MvLnsAudioNote note;

    public AudioNoteOpenEvent(MvLnsAudioNote note) {
        this.note = note;
    }
}
