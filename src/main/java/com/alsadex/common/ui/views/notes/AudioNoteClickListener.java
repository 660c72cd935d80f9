package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsAudioNote;

/**
 * Told when an audio note of a NoteCardView is tapped.
 */
public interface AudioNoteClickListener {

    void onAudioNoteClick(MvLnsAudioNote note);
}
