package com.alsadex.common.ui.views.notes;

/**
 * Told when the "new" button of a NoteCardView is tapped.
 */
public interface NewNoteClickListener {

    void onNewNoteClick();
}
