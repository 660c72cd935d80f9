/*
 * Backs the visit list. Each row shows a favorite entity's visit title, its non-empty
 * descriptions, a flip star and a done check box, all taken from the entity's first visit record.
 * Rows are reused through a ViewHolder stored as the view's tag. A checked visit gets
 * struck-through, dimmed text. Toggling the box goes through VisitCheckListener, which saves the
 * state and refreshes this adapter. The lazily loaded entity list is owned here: setEntities
 * closes the old list before swapping, so passing null releases it.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.meditalger.R;

import de.greenrobot.dao.query.LazyList;

public class VisitListAdapter extends VisitFlipAdapter {

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    private LazyList<? extends EventInfo> entities;
    private LayoutInflater inflater;
    private DefaultTheme theme;


    public VisitListAdapter(Activity context, LazyList<? extends EventInfo> entities, DefaultTheme theme) {
        super(context, theme);
        this.entities = entities;
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.theme = theme;
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount()
    {
        // A null list, as after setEntities(null), gives an empty list view.
        return entities == null ? 0 : entities.size();
    }

    public EventInfo getEntity(int position)
    {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as the id, so ids change when the list is reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.myvisitlist_items, null);
        	
        	holder = new ViewHolder();
        	holder.title = (TextView)convertView.findViewById(R.id.textView_myvisitlist_item_name);
        	holder.descriptionContainer = (LinearLayout)convertView.findViewById(R.id.linearLayout_myvisitlist_item_text);
        	holder.star = (FlipImageView) convertView.findViewById(R.id.checkBox_star);
        	holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_myvisitlist_item_checkbox);
        	
        	holder.star.setColorFilter(theme.getTextColor());
        	
        	convertView.setTag(holder);
        }  else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        try {
        	final EventInfo ent = entities.get(position);
        	// Each listed entity is expected to have at least one visit record. An empty visit
        	// list throws IndexOutOfBoundsException, which the catch below absorbs, and the row is
        	// returned bound only as far as it got.
        	Visit2 visit = ent.getVisit().get(0);
        	// A null checked flag counts as not done.
        	boolean checked = false;
        	if (visit.getChecked() == null)
        		checked = false;
        	else
        		checked = visit.getChecked();

            holder.title.setText(visit.getTitle());
            holder.title.setSingleLine();
            holder.title.setTextColor(theme.getTextColor());

            if(checked) {
                holder.title.getPaint().setStrikeThruText(true);
                // 112/255 is about 0.44 opacity for done rows.
                holder.title.setAlpha(112f / 255f);
            } else {
                holder.title.getPaint().setStrikeThruText(false);
                holder.title.setAlpha(1f);
            }

            // A recycled row still holds the previous item's descriptions, so they are removed
            // before the new ones are added.
            holder.descriptionContainer.removeAllViews();
            String[] descriptions = visit.getDescriptions();
            if(descriptions != null && descriptions.length > 0){
                for(String description: descriptions) {
                    if(description != null && description.length() > 0) {
                        final TextView descriptionView = (TextView) inflater.inflate(R.layout.textview_template, null);
                        descriptionView.setText(description);
                        descriptionView.setSingleLine();

                        if(checked) {
                            descriptionView.getPaint().setStrikeThruText(true);
                            descriptionView.setAlpha(112f / 255f);
                        } else {
                            descriptionView.getPaint().setStrikeThruText(false);
                            descriptionView.setAlpha(1f);
                        }
                        descriptionView.setTextColor(theme.getTextColor());

                        holder.descriptionContainer.addView(descriptionView);
                    }
                }
            }




            bindVisit(holder.star, ent);

            // The old listener is removed first, so setting the box to the stored state below does
            // not fire a save for the entity the recycled row showed before.
            holder.checkBox.setOnCheckedChangeListener(null);

            if (checked)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);

            holder.checkBox.setOnCheckedChangeListener(new VisitCheckListener(this, ent) {
                @Override
                public void onVisitChanged(){
                }
            });


            // Positions 1, 3, 5 get the even-row color and 0, 2, 4 the odd-row color.
            if (position % 2 == 1)
                convertView.setBackgroundColor(theme.getEvenRowColor());
            else
                convertView.setBackgroundColor(theme.getOddRowColor());
        } catch (IndexOutOfBoundsException e){

        }

        return convertView;
    }

    public void setEntities(LazyList<? extends EventInfo> entities) {
        // Closing the old lazy list releases what it holds before the reference is replaced.
        if(this.entities != null)
            this.entities.close();
        this.entities = entities;
        notifyDataSetChanged();
    }
}
