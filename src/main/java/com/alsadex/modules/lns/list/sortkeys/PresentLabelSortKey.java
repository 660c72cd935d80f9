/*
 * Splits entries into two groups by LnsCursorReader.isFavorite. Favorite entries get key 0 and
 * trueLabel, and all others get key 1 and falseLabel. getLabel derives its choice from getSortKey,
 * so a label always matches its key.
 */
package com.alsadex.modules.lns.list.sortkeys;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;

public class PresentLabelSortKey implements SortKeyProvider {

    private CharSequence trueLabel ;
    private CharSequence falseLabel ;

    public PresentLabelSortKey(CharSequence trueLabel, CharSequence falseLabel) {
        this.trueLabel = trueLabel;
        this.falseLabel = falseLabel;
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        return getSortKey(cursor) == 0 ? trueLabel : falseLabel ;
    }

    @Override
    public long getSortKey(Cursor cursor) {
        return LnsCursorReader.isFavorite(cursor) ? 0 : 1 ;
    }
}
