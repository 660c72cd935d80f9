package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsVideoNote;

/**
 * Told when a video of a NoteCardView is tapped.
 */
public interface VideoNoteClickListener {

    void onVideoNoteClick(MvLnsVideoNote note);
}
