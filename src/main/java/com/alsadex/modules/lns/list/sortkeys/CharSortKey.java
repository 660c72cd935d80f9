package com.alsadex.modules.lns.list.sortkeys;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;
import com.alsadex.util2.CharCodec;

public class CharSortKey implements SortKeyProvider {

    // The label is the character encoded by the sort key
    @Override
    public CharSequence getLabel(Cursor cursor) {
        // The key comes from a char, so the cast back to char is lossless.
        return String.valueOf((char) getSortKey(cursor));
    }

    /**
     * Key is the first character of the name, passed through CharCodec.toHeaderLetter. A null cursor or
     * an empty name gives 0.
     */
    @Override
    public long getSortKey(Cursor cursor) {
        if (cursor != null) {
            String name = LnsCursorReader.getName(cursor);
            if (!TextUtils.isEmpty(name)) {
                return CharCodec.toHeaderLetter(name.charAt(0));
            }
        }
        return 0;
    }
}
