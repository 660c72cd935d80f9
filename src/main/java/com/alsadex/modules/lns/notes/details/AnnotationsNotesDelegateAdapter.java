/*
 * Binds a NoteCardView to the annotation notes of the notes details screen and turns taps on the
 * card into EventBus events. The dispatcher must be the fragment's StaggeredGridViewAdapter, which
 * supplies the annotation list. The three listeners are created once per adapter instance and
 * reused for every bound card. They post one event for a tapped note, one for the new-note action
 * and one for a tap on the card as a whole.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.AnnotationNoteClickListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.MvLnsAnnotationNote;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "stabilo", viewType = ViewType.ANNOTATION_NOTE)
public class AnnotationsNotesDelegateAdapter implements DelegateAdapter<Void> {

    private AnnotationNoteClickListener mOnWrittenNoteClickListener = new AnnotationNoteClickListener() {
        @Override
        public void onAnnotationNoteClick(MvLnsAnnotationNote note) {
            // The event carries the tapped annotation note, so subscribers get it without a
            // further lookup.
            EventBus.getDefault().post(new AnnotationNoteClickedEvent(note));
        }
    };

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new AnnotationsNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Posts the same NoteCardClickEvent type as the written-notes adapter, so the event
            // alone does not say which card was tapped.
            EventBus.getDefault().post(new NoteCardClickEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {

        // Only an existing NoteCardView is bound. A null or different convertView is returned
        // unchanged, because this adapter never inflates a card itself.
        if (convertView instanceof NoteCardView) {

            NoteCardView noteCardView = (NoteCardView) convertView;

            // The cast to StaggeredGridViewAdapter throws ClassCastException for any other
            // dispatcher. The note listener is handed over together with the list rather than set
            // separately.
            noteCardView.setAnnotations(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getAnnotationsList(), mOnWrittenNoteClickListener);
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);

            convertView = noteCardView;
        }

        return convertView;
    }

}
