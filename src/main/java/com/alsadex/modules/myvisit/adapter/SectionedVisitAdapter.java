/*
 * Abstract base for visit lists with sticky headers. It themes the section separator views, keeps
 * a regex filter built from user text, and binds each entity's favorite state to a FlipImageView
 * whose clicks go to a VisitClickListener. Subclasses implement applyItem, and refresh calls it
 * with null. The protected fragment field must be set before the login path of a click runs,
 * because VisitClickListener reaches the activity through it.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;
import java.util.regex.Pattern;

public abstract class SectionedVisitAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private DefaultTheme theme;
	private LayoutInflater inflater;
	protected GEBasicFragment fragment;
	protected Pattern filterPattern;
	
	public SectionedVisitAdapter(Activity context, DefaultTheme theme) {
		super();
		
		this.theme = theme;

		try
		{
			// Get the LayoutInflater service
			inflater = LayoutInflater.from(context);
		}
		catch (Exception ie){}
	}
	
	/**
	 * Each call inflates a new list_separator TextView, with the action-bar colour as its
	 * background and the fill colour as its text.
	 */
	protected View createSeparatorView() {
		TextView sectionHeader = (TextView)inflater.inflate(R.layout.list_separator, null);
		
		sectionHeader.setBackgroundColor(theme.getActionBarColor());
		sectionHeader.setTextColor(theme.getFillColor());
		
		return sectionHeader;
	}
	
	public void setFilter(String filter) {
		// The filter text is quoted, so it matches as plain text: "abc" gives "(.*)\Qabc\E(.*)",
		// and regex characters such as "(" don't make compile throw.
		filterPattern = Pattern.compile("(.*)" + Pattern.quote(filter) + "(.*)");
	}
	
	protected void bindVisit(FlipImageView imageViewVisit, EventInfo entity) {
		
		// Only the first visit record decides the state. A null favorite counts as not favorite,
		// and an entity with no records shows unflipped.
		List<? extends Visit2> entityVisits = entity.getVisit();
		boolean visitFavorite = false;
		if (entityVisits.size() > 0) {
			Visit2 entityVisit = entityVisits.get(0);
			visitFavorite = (entityVisit.getFavorite() != null) ? entityVisit.getFavorite() : false; 
		}
		imageViewVisit.setFlipped(visitFavorite, false);
		// A new listener is attached on every bind, so a recycled image view acts on the entity it
		// currently shows.
		imageViewVisit.setOnClickListener(new VisitClickListener(this, entity));
	}
	
	public abstract void applyItem(Object item);
	
	/**
	 * null is passed as the item, so every applyItem implementation must accept null.
	 */
	public final void refresh() {
		applyItem(null);
	}
	
}
