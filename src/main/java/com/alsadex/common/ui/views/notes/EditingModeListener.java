package com.alsadex.common.ui.views.notes;

/**
 * Follows the selection of notes in NoteCardViews: a long press on a note starts editing, then
 * taps select and deselect notes until the editing ends.
 */
public interface EditingModeListener {

    void onEditingStarted();

    void onItemSelected(Object item);

    void onItemDeselected(Object item);

    boolean isEditing();
}
