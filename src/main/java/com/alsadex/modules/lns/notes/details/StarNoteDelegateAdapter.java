/*
 * Binds the rating card of the notes details grid: getView fills an already inflated NoteCardView
 * with the rating held by the grid adapter and wires two listeners, and both the card's new button
 * and a tap anywhere on it post a Note5AddEvent on the default EventBus.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;

/**
 * The type string and viewType bind this adapter to the rating cell. Both the "new" button and a
 * tap on the card open the rating dialog.
 */
@DelegateAdapterType(type = "star", viewType = ViewType.STAR_NOTE)
public class StarNoteDelegateAdapter implements DelegateAdapter<Void> {

    /**
     * One listener of each kind serves every bound card, since neither keeps any row state.
     */
    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new Note5AddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new Note5AddEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {
        // Any other convertView, null included, is returned unchanged, so this adapter never
        // inflates a view itself.
        if (convertView instanceof NoteCardView) {
            NoteCardView noteCardView = (NoteCardView) convertView;
            // The dispatcher must be the fragment's StaggeredGridViewAdapter or this cast throws;
            // data is Void, so the rating has to come from the dispatcher.
            noteCardView.setRating(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getNote5());
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
        }
        return convertView;
    }
}
