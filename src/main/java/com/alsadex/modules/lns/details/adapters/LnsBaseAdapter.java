/*
 * Feeds a sticky-header list of LnsField rows. The DelegateAdapterDispatcher superclass builds
 * each row through one of the delegate adapters listed in the annotation, picking it by the key
 * from getItemViewTypeStr. getView then adjusts padding, margins and background depending on
 * whether the row ends its section. getHeaderId groups rows by the section id in each field's
 * description, and getHeaderView draws a themed title for named sections. The backing list may be
 * a greenDAO LazyList holding an open cursor, so replacing it goes through setNewData, which
 * closes the old one first.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.util2.ViewUtils;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSection;
import com.alsadex.util2.DisplayUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

/**
 * The dispatcher chooses among these delegates; a delegate such as MailDelegateAdapter declares
 * the type string it handles, here "email", through its own DelegateAdapterType annotation.
 */
@DelegateAdaptersClasses
(
    delegateAdapters =
    {
        SimpleTextDelegateAdapter.class,
        HtmlDelegateAdapter.class,
        GalleryDelegateAdapter.class,
        TagEntitiesDelegateAdapter.class,
        TelDelegateAdapter.class,
        FaxDelegateAdapter.class,
        MailDelegateAdapter.class,
        AddressDelegateAdapter.class,
        WebDelegateAdapter.class,
        EntitiesLinkDelegateAdapter.class,
        WebViewDelegateAdapter.class
    }
)
public class LnsBaseAdapter extends DelegateAdapterDispatcher<LnsField> implements StickyListHeadersAdapter
{
    // Spacing is converted from dp to pixels once, when the class loads: DIVIDER is the gap under
    // a section's last row, MARGIN_TOP_BOT that row's bottom padding, and MARGIN_LEFT_RIGHT the
    // side padding of every row.
    private static final int DIVIDER = DisplayUtils.dpToPx(8);
    private static final int MARGIN_TOP_BOT = DisplayUtils.dpToPx(4);
    private static final int MARGIN_LEFT_RIGHT = DisplayUtils.dpToPx(12);
    private static int sMARGIN_LEFT_RIGHT;

    // Rows in display order; may be null, which getCount reports as zero.
    protected List<LnsField> mData;
    private boolean mStabilo;
    private boolean mAnnotation;
    private LnsFieldTextBinder mOnTextLongPressedListener;
    protected LnsEntity mLnsEntity;
    private DefaultTheme mModuleDesignProvider;

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean stabilo, LnsEntity entity, DefaultTheme moduleDesignProvider)
    {
        super(context);
        mData = data;
        mStabilo = stabilo;
        // The annotation flag takes the same value as the stabilo flag; onTextLongPressFroyo
        // forwards long presses when either one is set.
        mAnnotation = stabilo;
        mLnsEntity = entity;
        sMARGIN_LEFT_RIGHT = (int) mContext.getResources().getDimension(R.dimen.card_margin_leftright);
        mModuleDesignProvider = moduleDesignProvider;
    }

    public void setOnTextLongPressedListener(LnsFieldTextBinder onTextLongPressedListener) 
    {
        mOnTextLongPressedListener = onTextLongPressedListener;
    }

    public LnsEntity getCurrentEntity() {
        return mLnsEntity;
    }

    public boolean isStabilo() 
    {
        return mStabilo;
    }

    public boolean isAnnotation()
    {
        return mAnnotation;
    }

    // Closes the previous list before swapping it, so a LazyList cursor is not left open, then
    // notifies the list so every row is rebound against the new data.
    public void setNewData(List<LnsField> data)
    {
        closeCursor();
        mData = data;
        notifyDataSetChanged();
    }
    
    public void closeCursor()
    {
        if (mData != null && mData instanceof LazyList<?>)
        {
            LazyList<?> cursor = (LazyList<?>) mData;
            try
            {
                cursor.close();
            }
            catch (Exception e)
            {
                // failures while closing are ignored
            }
        }
    }
    
    // The dispatcher builds or recycles the row first and it is restyled afterwards; a recycled
    // view keeps its earlier padding and params, so both branches set them on every call.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = super.getView(position, convertView, parent);

        // the last item of a section gets a bottom padding and a divider margin
        if(position != mData.size() - 1 && getHeaderId(position + 1) == getHeaderId(position))
        {
            // Inner row: the next row shares this header id. Example: rows 0 and 1 in section 5
            // and row 2 in section 7 make row 0 inner, while row 1 (end of its section) and row 2
            // (last row) take the other branch. The position check runs first, so the next row is
            // only read when it exists.
            view.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);
            ViewGroup.LayoutParams currentParams = view.getLayoutParams();
            // Clears a divider margin left over from a time this recycled view ended a section;
            // params are only reset when there is a margin to clear.
            if (currentParams instanceof ViewGroup.MarginLayoutParams && ((ViewGroup.MarginLayoutParams) currentParams).bottomMargin != 0)
            {
                ((ViewGroup.MarginLayoutParams) currentParams).bottomMargin = 0;
                view.setLayoutParams(currentParams);
            }
            // The background resource depends on ViewUtils.isDarkBackground for the view as it is
            // now; both branches make the same choice.
            if(ViewUtils.isDarkBackground(view))
            {
                view.setBackgroundResource(R.drawable.details_item_background);
            }
            else
            {
                view.setBackgroundResource(R.color.details_item_background_normal);
            }
        }
        else
        {
            view.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, MARGIN_TOP_BOT);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A freshly inflated row may have no params yet, so it falls back to full width and
            // content height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Only width and height are copied, so any left, top or right margin the view had is
            // reset to zero.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
            marginLayoutParams.bottomMargin = DIVIDER;
            view.setLayoutParams(marginLayoutParams);
            if(ViewUtils.isDarkBackground(view))
            {
                view.setBackgroundResource(R.drawable.details_item_background);
            }
            else
            {
                view.setBackgroundResource(R.color.details_item_background_normal);
            }
        }

        return view;
    }

    // The field description's type is the key the dispatcher uses to choose a delegate; a missing
    // item, description or type falls back to an empty string.
    @Override
    protected String getItemViewTypeStr(int position)
    {
        LnsField lnsField = getItem(position);
        if (lnsField != null) {
            LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();
            if (lnsFieldDescription != null) {
                String actualKey = lnsFieldDescription.getType();
                if (actualKey != null) {
                    return actualKey;
                }
            }
        }

        return "";
    }

    // Only a section with a non-empty name gets a title view; every other case returns the
    // superclass's getNullView.
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) 
    {
        View result = null;
        LnsField item = getItem(position);
        if (item != null)
        {
            LnsFieldDescription lnsField = item.getLnsFieldDescription();
            if (lnsField != null)
            {
                LnsSection organization = lnsField.getLnsSection();
                if (organization != null)
                {
                    if (!TextUtils.isEmpty(organization.getName()))
                    {
                        DefaultTheme moduleSettings = mModuleDesignProvider;
                        SectionViewHolder holder;
                        // A tagged convertView is an earlier inflated section header and is reused
                        // with the tint it got when it was created.
                        if (convertView != null && convertView.getTag() != null)
                        {
                            holder = (SectionViewHolder)convertView.getTag();
                            result = convertView;
                        }
                        else
                        {
                            result = mLayoutInflater.inflate(R.layout.lns_details_list_section, parent, false);
                            holder = new SectionViewHolder();
                            holder.textView = (TextView) result.findViewById(R.id.TextView_lns_details_section_text);
                            // Text color and background both take the theme's cached action bar
                            // color, applied once per inflated view; the background is multiplied
                            // with it.
                            holder.textView.setTextColor(moduleSettings.getCachedActionBarColor());
                            holder.textView.getBackground().setColorFilter(moduleSettings.getCachedActionBarColor(), PorterDuff.Mode.MULTIPLY);
                            result.setTag(holder);
                        }
                        holder.textView.setText(organization.getName());
                    }
                    else
                    {
                        result = getNullView();
                    }
                }
                else
                {
                    result = getNullView();
                }
            }
            else
            {
                result = getNullView();
            }
        }
        else
        {
            result = getNullView();
        }
        return result;
    }

    // Rows whose field, description, section or section id is missing all get -1 and so form one
    // group; getView compares neighbouring ids to find section ends.
    @Override
    public long getHeaderId(int position) 
    {
        long result = -1;
        LnsField item = getItem(position);
        if (item != null)
        {
            LnsFieldDescription lnsField = item.getLnsFieldDescription();
            if (lnsField != null)
            {
                LnsSection organization = lnsField.getLnsSection();
                if (organization != null)
                {
                    if (organization.getId() != null)
                    {
                        result = organization.getId();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() 
    {
        return mData == null ? 0 : mData.size();
    }

    // Reads straight from the list, so the position must be below getCount and the data non-null.
    @Override
    public LnsField getItem(int position) 
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    // Forwards the long-pressed widget and its field to the binder only when the stabilo or
    // annotation flag is on and a binder has been set; otherwise the press is dropped.
    public void onTextLongPressFroyo(TextView widget, LnsField lnsField) 
    {
        if (mStabilo || mAnnotation)
        {
            if (mOnTextLongPressedListener != null)
            {
                mOnTextLongPressedListener.bindText(widget, lnsField);
            }
        }
    }
    
    // Linear scan for the index of the field with this id; null data or an id that is not present
    // both yield 0, the same as a match on the first row.
    public int getFieldPositionForField(long lnsFieldId) 
    {
        if (mData != null)
        {
            int index = 0;
            for (LnsField lnsField : mData)
            {
                if (lnsField.getId().equals(lnsFieldId))
                {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    // Returns the one-based position of the first row whose description points at the given
    // section, or 0 when none does. Example: if that row is at index 2, position counts 1, 2, 3
    // and the result is 3. Data must be non-null and every scanned row must have a description.
    public int getFieldPositionForSection(LnsSection organization) 
    {
        int position = 1;
        int result = 0;
        for (LnsField lnsField : mData)
        {
            LnsSection organisationField = lnsField.getLnsFieldDescription().getIdSection() == organization.getId() ? organization : null;
            if (organisationField != null)
            {
                result = Math.min(position, getCount() + 1);
                break;
            }
            position++;
        }
        return result;
    }

}
