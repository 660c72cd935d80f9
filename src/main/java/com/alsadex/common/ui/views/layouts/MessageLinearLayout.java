package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of a message list that shows whether the message was read: an unread row is tinted and its
 * texts are bold.
 */
public class MessageLinearLayout extends LinearLayout {

	private static final int UNREAD_COLOR = 0x2233B5E5;

	public MessageLinearLayout(Context context) {
		super(context);
	}

	public MessageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRead(boolean read) {
		setBackgroundColor(read ? 0 : UNREAD_COLOR);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
			}
		}
	}
}
