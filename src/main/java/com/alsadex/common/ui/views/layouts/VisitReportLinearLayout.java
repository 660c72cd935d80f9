/*
 * Row that keeps a checked flag, flips it on each click before the normal click handling runs, and
 * adds state_checked to its drawable state while checked, so its background and children can
 * follow it.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A report row that is checked or unchecked by a tap; its children show the state through duplicateParentState.
 */
public class VisitReportLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

    private boolean checked;

    public VisitReportLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Asks the view to rebuild its drawable state, which calls onCreateDrawableState below
        // with the new flag.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        // The flag is flipped before super.performClick, so click listeners already see the new
        // state.
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
