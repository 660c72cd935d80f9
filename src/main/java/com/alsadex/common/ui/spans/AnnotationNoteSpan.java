package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.view.View;

import com.alsadex.common.annotations.AnnotationNoteHolder;
import com.alsadex.models.MvLnsAnnotationNote;
import de.greenrobot.event.EventBus;

/**
 * Marks an annotated passage (light green background, underlined); a tap posts the annotation in
 * an AnnotationNoteHolder so the screen can open it.
 */
public class AnnotationNoteSpan extends ClickableTextSpan {

    private static final int ANNOTATION_COLOR = 0x668FC93A;

    private final MvLnsAnnotationNote note;

    public AnnotationNoteSpan(MvLnsAnnotationNote note) {
        this.note = note;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = ANNOTATION_COLOR;
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new AnnotationNoteHolder(note));
    }
}
