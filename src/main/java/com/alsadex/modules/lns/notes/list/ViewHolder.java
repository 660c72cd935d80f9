package com.alsadex.modules.lns.notes.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a notes list row, kept as the row's tag.
 */
class ViewHolder {
    TextView name;
    ImageView audio;
    ImageView note5;
    ImageView writtenNote;
    ImageView video;
    ImageView stabilo;
    ImageView camera;
    View iconsContainer;
}
