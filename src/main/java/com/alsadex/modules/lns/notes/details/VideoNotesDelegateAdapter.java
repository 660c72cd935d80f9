/*
 * Binds a NoteCardView to the video notes of the notes details screen and turns taps into EventBus
 * events. The list comes from the dispatcher, which must be the fragment's
 * StaggeredGridViewAdapter. The three listeners are created once per adapter instance and reused
 * for every card. They post VideoNoteAddEvent for the new-note action, VideoNoteClickedEvent for a
 * tap on the card and VideoNoteOpenEvent carrying the tapped video.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.VideoNoteClickListener;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.MvLnsVideoNote;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "movie", viewType = ViewType.VIDEO_NOTE)
public class VideoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new VideoNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new VideoNoteClickedEvent());
        }
    };

    private VideoNoteClickListener mOnVideoClickListener = new VideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote videoNote) {
            // The event carries the tapped video note so its subscriber knows which video to open.
            EventBus.getDefault().post(new VideoNoteOpenEvent(videoNote));
        }
    };


    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void data, String type, int viewType) {

        // Only an existing NoteCardView is bound. A null or other convertView is returned as is,
        // since nothing is inflated here.
        if (convertView instanceof NoteCardView) {

            NoteCardView noteCardView = (NoteCardView) convertView;

            // The cast throws ClassCastException for any other dispatcher. The per-video listener
            // is attached separately from the list.
            noteCardView.setVideos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getVideosList());
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
            noteCardView.setOnVideoNoteClickListener(mOnVideoClickListener);

            convertView = noteCardView;
        }

        return convertView;
    }

}
