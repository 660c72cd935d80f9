/*
 * Holds the views of one notes-list row, so NotesAdapter can refill a recycled row without looking
 * them up again.
 */
package com.alsadex.modules.myvisit.notes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NoteViewHolder {
    public TextView titleView;
    public LinearLayout descriptionsLayout;
    public ImageView starIcon;
    public ImageView editIcon;
    public ImageView audioIcon;
}
