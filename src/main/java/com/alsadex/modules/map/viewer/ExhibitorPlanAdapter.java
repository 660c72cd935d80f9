/*
 * Adapter for a list with sticky section headers, listing the other plans of the event first and
 * then the exhibitors attached to a map item. Positions run through the plan array and continue
 * into the exhibitor array. getHeaderId sorts them into two sections, and getHeaderView titles
 * each section with its module's home-button title. Rows and headers reuse one text layout styled
 * in code.
 */
package com.alsadex.modules.map.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.update.AppConfig;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.util2.DisplayUtils;

/**
 * Its fragment is used only to read colours and drawables from resources.
 */
class ExhibitorPlanAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	final MapViewerFragment fragment;

    private Context context;

    /**
     * Exhibitors placed on this map item; they occupy the positions after all plans.
     */
    private Exhibitor[] exhibitors;
    /**
     * Plans other than the map currently shown, so the list never offers the plan already open.
     */
    private Plan[] plans;
    
    private LayoutInflater inflater;

    ExhibitorPlanAdapter(MapViewerFragment fragment, Context context, MapItem mapItem) {
    	this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.exhibitors = mapItem.getExhibitors();
        this.plans = mapItem.getPlansWithoutCurrentMapId(mapItem.getMapId());
    }


    /**
     * A null array adds nothing, so with 2 plans and no exhibitors the count is 2.
     */
    public int getCount() {
        int count = 0;
        if (exhibitors != null && exhibitors.length > 0) 
            count+=exhibitors.length;
        
        if (plans != null && plans.length > 0) 
            count+=plans.length;
        return count+0;
    }
    
    public long getItemId(int position) {
        return position;
    }


    /**
     * The header view is built non-clickable and non-focusable so taps fall through to the list
     * rows.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder(this);
            convertView = inflater.inflate(R.layout.textview_template, parent, false);
            holder.textView = (TextView) convertView;
			holder.textView.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setFocusableInTouchMode(false);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.textView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4));
            holder.textView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String title;
        // The section is chosen from the item type at this position, matching getHeaderId.
        if(getItem(position) instanceof Plan){
            title = AppConfig.getInstance().getHomeButton(MapProvider.getInstance().getModuleKey()).getTitle();
        }else{
            title = AppConfig.getInstance().getHomeButton(ExhibitorRepository.getInstance().getModuleKey()).getTitle();
        }
        // The title comes from the configured home button of the plan or exhibitor module,
        // followed by a colon.
        holder.textView.setText(title+":");
        return convertView;
    }

    public long getHeaderId(int position) {
        // Plans get header id 1 and exhibitors 2; the list groups consecutive rows with the same
        // id under one header.
        return getItem(position) instanceof Plan ? 1 : 2;
    }

    public Object getItem(int position) {
        // Positions at or past the plan count index into the exhibitors. With 2 plans and 3
        // exhibitors, position 1 is plans[1] and position 3 is exhibitors[3 - 2] = exhibitors[1].
        if(plans == null || position >= plans.length)
             return exhibitors[position-(plans==null?0:plans.length)];
        return plans[position];
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(this);
            convertView = inflater.inflate(R.layout.textview_template, parent, false);
            holder.textView = (TextView) convertView;
			holder.textView.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setFocusableInTouchMode(false);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Rows, unlike headers, get a selector background and larger text since they are
            // tappable.
            holder.textView.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_selector_grey));
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        Object item = getItem(position);
        // Plans show their title and exhibitors their name; anything not a Plan is treated as an
        // Exhibitor.
        if(item instanceof Plan){
            holder.textView.setText(((Plan)item).getTitle());            
        }else{
            holder.textView.setText(((Exhibitor)item).getName());            
        }
        return convertView;
    }

}
