package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsPhotoNote;

/**
 * Told when a photo of a NoteCardView is tapped.
 */
public interface PhotoNoteClickListener {

    void onPhotoNoteClick(MvLnsPhotoNote note);
}
