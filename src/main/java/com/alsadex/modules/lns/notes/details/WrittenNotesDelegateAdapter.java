/*
 * Binds a NoteCardView to the written notes of the notes details screen and turns taps into
 * EventBus events. The dispatcher must be the fragment's StaggeredGridViewAdapter, which supplies
 * the list. The listeners are created once per adapter instance and reused for every card. They
 * post WrittenNoteOpenEvent with the tapped note, WrittenNoteAddEvent for the new-note action and
 * NoteCardClickEvent for a tap on the card as a whole.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.WrittenNoteClickListener;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.MvLnsWrittenNote;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "write", viewType = ViewType.WRITTEN_NOTE)
public class WrittenNotesDelegateAdapter implements DelegateAdapter<Void> {

    private WrittenNoteClickListener mOnWrittenNoteClickListener = new WrittenNoteClickListener() {
        @Override
        public void onWrittenNoteClick(MvLnsWrittenNote note) {
            EventBus.getDefault().post(new WrittenNoteOpenEvent(note));
        }
    };

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new WrittenNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NoteCardClickEvent is also what the annotation adapter posts, so subscribers cannot
            // tell these two cards apart from the event.
            EventBus.getDefault().post(new NoteCardClickEvent());
        }
    };


    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {

        // Only an existing NoteCardView is bound. A null or other convertView is returned
        // unchanged, because no card is inflated here.
        if (convertView instanceof NoteCardView) {

            NoteCardView noteCardView = (NoteCardView) convertView;

            // The cast throws ClassCastException for any other dispatcher. The note listener is
            // passed along with the list, as for annotations.
            noteCardView.setWrittenNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getWrittenNotesList(), mOnWrittenNoteClickListener);
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);

            convertView = noteCardView;
        }

        return convertView;
    }

}
