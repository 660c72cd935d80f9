package com.alsadex.modules.lns.details.adapters;

import android.widget.TextView;

/**
 * Views of a section header row, kept as the row's tag.
 */
class SectionViewHolder {
    TextView textView;
}
