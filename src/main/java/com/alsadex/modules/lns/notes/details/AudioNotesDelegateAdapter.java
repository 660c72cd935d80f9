/*
 * Binds a NoteCardView to the audio notes of the notes details screen and turns taps into EventBus
 * events. The list comes from the dispatcher, which must be the fragment's
 * StaggeredGridViewAdapter. The listeners are created once per adapter instance and shared by
 * every bound card. They post an add event for the new-note action, AudiosClickedEvent for a tap
 * on the whole card and AudioNoteOpenEvent with the tapped recording.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.AudioNoteClickListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.MvLnsAudioNote;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "audio", viewType = ViewType.AUDIO_NOTE)
public class AudioNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new AudioNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new AudiosClickedEvent());
        }
    };

    private AudioNoteClickListener mOnAudioClickListener = new AudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote audioNote) {
            // Carries the tapped audio note so the subscriber can open that recording.
            EventBus.getDefault().post(new AudioNoteOpenEvent(audioNote));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {

        // Only an existing NoteCardView is bound. A null or other convertView comes back
        // unchanged, since no card is inflated here.
        if (convertView instanceof NoteCardView) {

            NoteCardView noteCardView = (NoteCardView) convertView;

            // The cast fails with ClassCastException for any other dispatcher. Unlike the
            // annotation and written cards, the audio list is set without a listener, which is
            // attached separately below.
            noteCardView.setAudioNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getAudiosList());
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
            noteCardView.setOnAudioNoteClickListener(mOnAudioClickListener);

            convertView = noteCardView;
        }

        return convertView;
    }

}
