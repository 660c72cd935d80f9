/*
 * Returns a plain highlight background span when only highlighting is wanted, and otherwise a note
 * span carrying the given annotation note.
 */
package com.alsadex.modules.lns;

import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationSpanFactory 
{
	public static Object createSpan(boolean isHighlightOnly, MvLnsAnnotationNote note)
	{
		return isHighlightOnly ? new HighlightBackgroundSpan() : new AnnotationNoteSpan(note);
	}
}
