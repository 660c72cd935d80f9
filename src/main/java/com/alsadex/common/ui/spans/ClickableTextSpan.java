package com.alsadex.common.ui.spans;

import android.text.style.ClickableSpan;

/**
 * Clickable part of a text, drawn like a link; subclasses give the click.
 */
public abstract class ClickableTextSpan extends ClickableSpan {
}
