/*
 * Abstract adapter base that works like SectionedVisitAdapter but has no headers or filter.
 * bindVisit shows an entity's favorite state on a FlipImageView and attaches a VisitFlipListener.
 * That listener reads the protected fragment field on its login path, so subclasses must set the
 * field.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

public abstract class VisitFlipAdapter extends BaseAdapter {
	private DefaultTheme theme;
	private LayoutInflater inflater;
	protected GEBasicFragment fragment;
	
	public VisitFlipAdapter(Activity context, DefaultTheme theme) {
		super();
		
		this.theme = theme;

		try
		{
			// Get the LayoutInflater service
			inflater = LayoutInflater.from(context);
		}
		catch (Exception ie){}
	}
	
	protected void bindVisit(FlipImageView imageViewVisit, EventInfo entity) {
		
		List<? extends Visit2> entityVisits = entity.getVisit();
		
		boolean visitFavorite = false;
		
		// The first visit record decides the state; a null favorite, or no records at all, leaves
		// the image unflipped.
		if (entityVisits.size() > 0) {
			Visit2 entityVisit = entityVisits.get(0);
			visitFavorite = (entityVisit.getFavorite() != null) ? entityVisit.getFavorite() : false; 
		}
		imageViewVisit.setFlipped(visitFavorite, false);
		imageViewVisit.setOnFlipListener(new VisitFlipListener(this, entity));
	}
}
