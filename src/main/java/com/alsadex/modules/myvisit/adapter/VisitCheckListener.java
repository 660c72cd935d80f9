/*
 * Saves a check-box toggle on a favorite item as its visit record and keeps the item's cached
 * visit list in step. On change it reuses the entity's first visit record. When there is none, it
 * creates a record of the kind matching the entity (schedule item, speaker, exhibitor or product),
 * tied to the entity id and the current event. It then stores the checked flag with
 * insertOrReplace through the matching DAO, replaces the cached visit list with that one record,
 * calls the subclass hook and refreshes the adapter.
 */
package com.alsadex.modules.myvisit.adapter;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;

import java.util.List;

public abstract class VisitCheckListener implements CompoundButton.OnCheckedChangeListener {

	private EventInfo entity;
	private BaseAdapter adapter;
	
	public VisitCheckListener(BaseAdapter adapter, EventInfo ent) {
		this.entity = ent;
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		Visit2 visit = null;
		DaoSession session = Application.getInstance().getCurrentSession();
		if (entity.getVisit().size() > 0)
			visit = entity.getVisit().get(0);
		else {
			if (entity instanceof ScheduleItem)
				visit = new MvScheduleItem();
			else if (entity instanceof Speaker)
				visit =  new MvSpeaker();
			else if (entity instanceof Exhibitor)
				visit = new MvExhibitor();
			else if (entity instanceof Product)
				visit = new MvProduct();
			
			visit.setEntId(entity.getId());
			visit.setEvt_id(Application.getInstance().getCurrentEventId());
		}
		
		visit.setChecked(checked);
		if (entity instanceof ScheduleItem) {
			session.getMvScheduleItemDao().insertOrReplace((MvScheduleItem) visit);
			// Clearing before adding leaves exactly one record in the entity's visit list, the one
			// just saved, so later reads of get(0) see the new checked state.
			entity.getVisit().clear();
			((List) entity.getVisit()).add((MvScheduleItem) visit);
		} else if (entity instanceof Speaker) {
			session.getMvSpeakerDao().insertOrReplace((MvSpeaker) visit);
			entity.getVisit().clear();
			((List) entity.getVisit()).add((MvSpeaker) visit);
		} else if (entity instanceof Exhibitor) {
			session.getMvExhibitorDao().insertOrReplace((MvExhibitor) visit);
			entity.getVisit().clear();
			((List) entity.getVisit()).add((MvExhibitor) visit);
		} else if (entity instanceof Product) {
			session.getMvProductDao().insertOrReplace((MvProduct) visit);
			entity.getVisit().clear();
			((List) entity.getVisit()).add((MvProduct) visit);
		}
		onVisitChanged();
		adapter.notifyDataSetChanged();
	}
	
	public abstract void onVisitChanged();
	
}
