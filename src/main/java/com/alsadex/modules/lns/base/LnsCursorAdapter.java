/*
 * Binds a database cursor to a list with sticky section headers. Each row's header label and
 * header id come from a pluggable SortKeyProvider, which is CharSortKey until one is set. Rows are
 * split into three view types by the value in column 7. A filter string is kept as a compiled
 * literal, case-insensitive Pattern, together with a bold StyleSpan, for subclasses to use when
 * they bind rows. Subclasses still have to supply CursorAdapter's newView and bindView.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.lns.list.sortkeys.CharSortKey;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;

import java.util.regex.Pattern;

public abstract class LnsCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected DefaultTheme design;

    /**
     * Last filter applied; setFilterText compares against it so an unchanged filter does not
     * recompile the pattern.
     */
    private String filterText;
    /**
     * Null whenever the filter is null or empty, otherwise the compiled form of filterText.
     */
    protected Pattern filterPattern;
    protected StyleSpan boldSpan;
    
    /**
     * getHeaderView and getHeaderId both read this provider, so labels and grouping always come
     * from the same key source.
     */
    private SortKeyProvider headerProvider;
    
    // Returns the cursor moved to the given position
    @Override
    public Object getItem(int position){
        return getCursorAt(position);
    }

    public LnsCursorAdapter(Context context, Cursor listCursor, DefaultTheme design) {
        // autoRequery is false, so new data only arrives through swapCursor, as updateCursor does.
        super(context, listCursor, false);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.design = design;
        boldSpan = new StyleSpan(Typeface.BOLD);
        headerProvider = new CharSortKey();
    }

    public void setHeaderProvider(SortKeyProvider headerProvider){
    	this.headerProvider = headerProvider;
    	// Notifying makes the list recompute header ids and labels with the new provider.
    	this.notifyDataSetChanged();
    }

    public void setFilterText(String newFilter) {
        // Returns early when both values are null or both are equal strings. Going from null to ""
        // still counts as a change, but the pattern stays null.
        if (newFilter != null && newFilter.equals(filterText) || newFilter == null && filterText == null) {
            return;
        }

        filterText = newFilter;
        if (TextUtils.isEmpty(filterText)) {
            filterPattern = null;
        }
        else {
            // The text is quoted, so characters like "." or "(" are matched literally. Matching
            // ignores case, including non-ASCII letters.
            filterPattern = Pattern.compile(Pattern.quote(filterText), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }

    }

    public void updateCursor(Cursor cursor, String filter) {
        setFilterText(filter);
        // The filter is set before swapCursor so the rows redrawn for the new cursor already see
        // the new pattern.
        swapCursor(cursor);
    }

    @Override
    public int getItemViewType(int position) {
        // A null or zero column 7 gives type 0 on even positions and 1 on odd ones, so position 5
        // gets type 1. Any other value gives type 2.
        Cursor cursor = getCursorAt(position);
        // Alternating row types on odd/even positions
        if (cursor.isNull(7) || cursor.getInt(7) == 0){
        	return position % 2;
        }
        // Column 7 set: separate view type
        return 2;
    }

	@Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    public Cursor getCursorAt(int position) {
        // CursorAdapter.getItem moves the adapter's single cursor to the position and returns it,
        // so each call repositions that shared cursor.
        return (Cursor) super.getItem(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView headerChar;
        if (convertView == null) {
            // Colours are applied only when inflating; recycled header views keep the colours they
            // were given then.
            convertView = inflater.inflate(R.layout.list_separator, parent, false);
            headerChar = (TextView) convertView;
            headerChar.setBackgroundColor(design.getActionBarColor());
            headerChar.setTextColor(design.getFillColor());
        }
        else {
            headerChar = (TextView) convertView;
        }
        CharSequence headerString = headerProvider.getLabel(getCursorAt(position));
        headerChar.setText(headerString);
        return headerChar;
    }

    @Override
    public long getHeaderId(int position) {
        final Cursor cursor = getCursorAt(position);
        // Rows that return the same key share one sticky header.
        return headerProvider.getSortKey(cursor);
    }

}
