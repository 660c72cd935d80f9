package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Told when an annotation of a NoteCardView is tapped.
 */
public interface AnnotationNoteClickListener {

    void onAnnotationNoteClick(MvLnsAnnotationNote note);
}
