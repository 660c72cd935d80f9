/*
 * Each setter first calls reset, which sets the title and the icon of the "new" button and drops
 * the previous items and selection. It then adds one view per note through addItem. addItem gives
 * every item the same click and long-press rules, driven by the editing listener: outside editing
 * a tap runs the note's open action; a long press starts editing and selects the item; during
 * editing a tap toggles selection. selectedViews records which item views are highlighted, and
 * exitEditingMode clears the highlights. The rating is shown as a plain indicator bar and takes no
 * part in selection.
 */
package com.alsadex.common.ui.views.notes;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Card showing the notes of one kind (photos, videos, audio notes, written notes, annotations or
 * the rating) with a "new" button in its title row. A tap on a note opens it; a long press starts
 * the editing mode, in which taps select and deselect notes.
 */
public class NoteCardView extends LinearLayout {

    private static final int SELECTED_COLOR = 0x6633B5E5;

    private TextView titleView;
    private ImageView newButton;
    private LinearLayout itemsLayout;

    private NewNoteClickListener newListener;
    private PhotoNoteClickListener photoListener;
    private VideoNoteClickListener videoListener;
    private AudioNoteClickListener audioListener;
    private EditingModeListener editingListener;

    /**
     * Item views currently highlighted; views are compared by equals, so two notes with equal
     * contents are still tracked apart.
     */
    private final List<View> selectedViews = new ArrayList<View>();

    public NoteCardView(Context context) {
        super(context);
        init(context);
    }

    public NoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = dpToPx(8);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.color.details_item_background_normal);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // Weight 1 with zero width lets the title take all the room left beside the 48dp button.
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        newButton = new ImageView(context);
        newButton.setScaleType(ImageView.ScaleType.CENTER);
        newButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newListener != null) {
                    newListener.onNewNoteClick();
                }
            }
        });
        titleRow.addView(newButton, new LayoutParams(dpToPx(48), dpToPx(48)));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnNewClickListener(NewNoteClickListener listener) {
        newListener = listener;
    }

    public void setOnPhotoNoteClickListener(PhotoNoteClickListener listener) {
        photoListener = listener;
    }

    public void setOnVideoNoteClickListener(VideoNoteClickListener listener) {
        videoListener = listener;
    }

    public void setOnAudioNoteClickListener(AudioNoteClickListener listener) {
        audioListener = listener;
    }

    public void setOnEditingModeListener(EditingModeListener listener) {
        editingListener = listener;
    }

    public void setPhotos(List<MvLnsPhotoNote> photos) {
        // Clears the old items and selection before the new list is added, so calling a setter
        // twice never duplicates items.
        reset(R.string.lns_notes_photos, R.drawable.ic_action_camera_holo_light);
        if (photos != null) {
            for (final MvLnsPhotoNote photo : photos) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(96)));
                // Photos with an empty URI get an empty 96dp image view and are still listed and
                // tappable.
                if (!TextUtils.isEmpty(photo.getUri())) {
                    PicassoHolder.getPicasso(getContext()).load(photo.getUri()).into(imageView);
                }
                // The Runnable holds this note's open action; addItem runs it only when the tap is
                // not part of editing.
                addItem(imageView, photo, new Runnable() {
                    @Override
                    public void run() {
                        if (photoListener != null) {
                            photoListener.onPhotoNoteClick(photo);
                        }
                    }
                });
            }
        }
    }

    public void setVideos(List<MvLnsVideoNote> videos) {
        reset(R.string.med_vids, R.drawable.ic_action_camera_holo_light);
        if (videos != null) {
            for (final MvLnsVideoNote video : videos) {
                addItem(createTextItem(getFileName(video.getUri())), video, new Runnable() {
                    @Override
                    public void run() {
                        if (videoListener != null) {
                            videoListener.onVideoNoteClick(video);
                        }
                    }
                });
            }
        }
    }

    public void setAudioNotes(List<MvLnsAudioNote> audioNotes) {
        reset(R.string.visit_report_audio, R.drawable.ic_action_mic_holo_light);
        if (audioNotes != null) {
            for (final MvLnsAudioNote audioNote : audioNotes) {
                addItem(createTextItem(getFileName(audioNote.getUri())), audioNote, new Runnable() {
                    @Override
                    public void run() {
                        if (audioListener != null) {
                            audioListener.onAudioNoteClick(audioNote);
                        }
                    }
                });
            }
        }
    }

    /**
     * Written notes, like annotations, take their listener as a parameter rather than from a
     * field, so each call can route taps differently.
     */
    public void setWrittenNotes(List<MvLnsWrittenNote> writtenNotes, final WrittenNoteClickListener listener) {
        reset(R.string.lns_notes_written, R.drawable.ic_action_edit_holo_light);
        if (writtenNotes != null) {
            for (final MvLnsWrittenNote writtenNote : writtenNotes) {
                addItem(createTextItem(writtenNote.getWrittenNote()), writtenNote, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onWrittenNoteClick(writtenNote);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each annotation shows the annotated passage in quotes, then its note.
     */
    public void setAnnotations(List<MvLnsAnnotationNote> annotations, final AnnotationNoteClickListener listener) {
        reset(R.string.lns_notes_annotations, R.drawable.ic_action_edit_holo_light);
        if (annotations != null) {
            for (final MvLnsAnnotationNote annotation : annotations) {
                String text = "\u201c" + annotation.getText() + "\u201d";
                if (!TextUtils.isEmpty(annotation.getNote())) {
                    text += "\n" + annotation.getNote();
                }
                addItem(createTextItem(text), annotation, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAnnotationNoteClick(annotation);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the rating out of 5 stars; -1 means no rating yet and shows an empty bar.
     */
    public void setRating(int rating) {
        // The rating gets no click handling, so it can neither be opened nor selected.
        reset(R.string.visit_note5, R.drawable.ic_action_star_0_holo_dark);
        RatingBar ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        // Any negative value shows zero stars. For example, -1 shows an empty bar.
        ratingBar.setRating(Math.max(rating, 0));
        itemsLayout.addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Leaves the editing mode: every selected note is deselected.
     */
    public void exitEditingMode() {
        // Only the highlights are removed; the editing listener is not told about these
        // deselections.
        for (View view : selectedViews) {
            view.setBackgroundDrawable(null);
        }
        selectedViews.clear();
    }

    private void reset(int titleRes, int newIconRes) {
        titleView.setText(titleRes);
        newButton.setImageResource(newIconRes);
        itemsLayout.removeAllViews();
        // The old item views are removed along with their selection, so their backgrounds need no
        // resetting.
        selectedViews.clear();
    }

    private TextView createTextItem(String text) {
        TextView textView = new TextView(getContext());
        int padding = dpToPx(4);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(text);
        return textView;
    }

    /**
     * The view is captured in both listeners and used as the selection key, so each item view must
     * be created once per note.
     */
    private void addItem(final View view, final Object note, final Runnable open) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is decided by the listener at tap time. With no listener every tap opens
                // the note.
                if (editingListener != null && editingListener.isEditing()) {
                    toggleSelection(view, note);
                } else {
                    open.run();
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when no editing listener is
                // set.
                if (editingListener == null) {
                    return false;
                }
                // A long press during editing does not restart it, but it can still add the
                // pressed note to the selection.
                if (!editingListener.isEditing()) {
                    editingListener.onEditingStarted();
                }
                // A long press only selects; on an item that is already selected it does nothing,
                // so only a tap can deselect.
                if (!selectedViews.contains(view)) {
                    toggleSelection(view, note);
                }
                return true;
            }
        });
        itemsLayout.addView(view);
    }

    private void toggleSelection(View view, Object note) {
        // Only reached from addItem's listeners, both of which have found editingListener
        // non-null. remove returns whether the view was selected, which decides the branch.
        if (selectedViews.remove(view)) {
            view.setBackgroundDrawable(null);
            editingListener.onItemDeselected(note);
        } else {
            selectedViews.add(view);
            view.setBackgroundColor(SELECTED_COLOR);
            editingListener.onItemSelected(note);
        }
    }

    private static String getFileName(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        String name = Uri.parse(uri).getLastPathSegment();
        // Falls back to the whole URI when it has no path segment.
        return name == null ? uri : name;
    }

    private int dpToPx(int dp) {
        // Rounded to the nearest pixel. For example, 8dp at density 1.5 gives 12 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
