package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsWrittenNote;

/**
 * Told when a written note of a NoteCardView is tapped.
 */
public interface WrittenNoteClickListener {

    void onWrittenNoteClick(MvLnsWrittenNote note);
}
