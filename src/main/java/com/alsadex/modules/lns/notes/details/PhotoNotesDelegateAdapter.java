/*
 * Binds a NoteCardView to the photo notes of the notes details screen and turns taps into EventBus
 * events. The photo list comes from the dispatcher, which must be the fragment's
 * StaggeredGridViewAdapter. Unlike the sibling note adapters, this one inflates widget_notecard
 * itself when no reusable card is supplied. The listeners are shared by every card this adapter
 * binds. They post PhotoNoteAddEvent for the new-note action, PhotoNoteClickedEvent for a tap on
 * the card and PhotoNoteOpenEvent with the tapped photo.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.PhotoNoteClickListener;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvLnsPhotoNote;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "photo", viewType = ViewType.PHOTO_NOTE)
public class PhotoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new PhotoNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new PhotoNoteClickedEvent());
        }
    };


    private PhotoNoteClickListener mOnPhotoClickListener = new PhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote note) {
            // The event carries the tapped photo note so the subscriber knows which photo to open.
            EventBus.getDefault().post(new PhotoNoteOpenEvent(note));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {

        if (convertView == null || !(convertView instanceof NoteCardView))  {
            // The layout is inflated against parent for its layout params but not attached to it,
            // so the list can attach the returned view itself.
            convertView = inflater.inflate(R.layout.widget_notecard, parent, false);
        }

        // The inflated root is bound only if it is a NoteCardView; otherwise the view is returned
        // unbound.
        if (convertView instanceof NoteCardView) {

            NoteCardView noteCardView = (NoteCardView) convertView;

            // The cast throws ClassCastException if the dispatcher is not the fragment's
            // StaggeredGridViewAdapter.
            noteCardView.setPhotos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getPhotosList());
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
            noteCardView.setOnPhotoNoteClickListener(mOnPhotoClickListener);


            convertView = noteCardView;
        }

        return convertView;
    }

}
