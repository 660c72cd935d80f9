/*
 * Edits or deletes the note attached to a highlighted-text annotation, shown in a CustomDialog.
 * The annotation travels as a Parcelable in the fragment arguments and is read in createView,
 * which shows its text in green and its note in an editable field. Validate writes the edited note
 * through the current session's annotation DAO, and delete removes the stored row by id. Both then
 * dismiss the dialog and post an EmptyStub on the default EventBus. Cancel has no action of its
 * own.
 */
package com.alsadex.common.ui.dialogs.lns;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.stubs.EmptyStub;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvLnsAnnotationNote;
import de.greenrobot.event.EventBus;

public class AnnotationNoteDialog extends CustomDialog{

    private EditText noteEditText;
    MvLnsAnnotationNote annotation;

    public static AnnotationNoteDialog newInstance(MvLnsAnnotationNote annotation) {
        AnnotationNoteDialog annotationDialog = new AnnotationNoteDialog();
        // The title is read through the Application instance, because the new fragment has no
        // Context of its own yet.
        Bundle args = CustomDialog.createArguments(2, Application.getInstance().getString(R.string.lns_annotate), -1, -1, null, true);
        args.putParcelable("key_annotation", annotation);
        annotationDialog.setArguments(args);
        return annotationDialog;
    }

    public AnnotationNoteDialog(){
        super();
        // Field initializers run before this constructor body, so the three listener fields are
        // already set when passed here: validate is positive, cancel neutral and delete negative.
        setPositive(Application.getInstance().getString(R.string.global_validate), validateListener);
        setNeutral(Application.getInstance().getString(R.string.global_cancel), cancelListener);
        setNegative(Application.getInstance().getString(R.string.global_delete), deleteListener);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected View createView() {
        // The annotation argument must be present, because both branches below dereference it.
        annotation = getArguments().getParcelable("key_annotation");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_annotate, (ViewGroup) getView(), false);
        noteEditText = ((EditText) view.findViewById(R.id.edittext_dialog_annotate_note));
        noteEditText.setOnFocusChangeListener(focusListener);
        TextView selectedText = ((TextView) view.findViewById(R.id.textview_dialog_annotate_text));

        if(annotation.getNote() != null){
            noteEditText.setText(annotation.getNote());
        }
        if(annotation.getText() != null){
            // get highlighted annotation
            Spannable spannable = new SpannableString(annotation.getText());
            // The span runs from 0 to the text length, so the whole selected text shows in the
            // highlight color.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_banana)), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            selectedText.setText(spannable);
        }
        return view;
    }

    private void setEditTextFocus(EditText v, boolean isFocused) {
        if (isFocused) {
            // Gaining focus moves the caret after the last character and forces the soft keyboard
            // open; losing focus changes nothing.
            v.setSelection(v.getText().length());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setEditTextFocus((EditText) v, hasFocus);
        }
    };

    final void onPositiveClick() {
        annotation.setNote(noteEditText.getText().toString());
        // insertOrReplace inserts a new row or overwrites the row with the same key, so new and
        // existing annotations are saved the same way.
        Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(annotation);
    }

    private DialogClickListener validateListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {
            onPositiveClick();
            dialog.dismiss();
            // Posted after the save, so a subscriber reacting to EmptyStub sees the stored note.
            EventBus.getDefault().post(new EmptyStub());
        }
    };

    private DialogClickListener cancelListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {

        }
    };

    private DialogClickListener deleteListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {
            // An annotation without an id has no stored row, so only the dialog is closed; the
            // event is posted either way.
            if(annotation.getId() != null){
                Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().deleteByKey(annotation.getId());
            }
            dialog.dismiss();
            EventBus.getDefault().post(new EmptyStub());
        }
    };
}
