package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for the origamilabs StaggeredGridView library (not on Maven Central): a GridView whose
 * column count is set with setColumnCount (cells are laid out in even rows, not staggered).
 */
public class StaggeredGridView extends GridView {
    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
    }
}
