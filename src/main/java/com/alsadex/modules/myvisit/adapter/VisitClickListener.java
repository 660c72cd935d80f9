/*
 * Handles a click on an entity's favorite FlipImageView. Without a visit account, it opens
 * LoginFragment with the entity id under a key chosen by the entity's type, and nothing is
 * flipped. Otherwise it flips the image with animation and takes the entity's first visit record,
 * or creates one for its type. It stores the new flipped state as the favorite, writes the record
 * through the matching DAO with insertOrReplace, and makes it the entity's only in-memory visit.
 * When built with an activity, it then sets result code 2 on it.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.repository.VisitManager;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.LoginFragment;

import java.util.List;

public class VisitClickListener implements View.OnClickListener {

	final SectionedVisitAdapter adapter;
	
	private EventInfo item;
	private Activity activity;
	
	public VisitClickListener(SectionedVisitAdapter adapter, EventInfo item) {
		// The two-argument form leaves activity null, so no result code is set.
		this(adapter, null, item);
	}
	
	public VisitClickListener(SectionedVisitAdapter adapter, Activity activity, EventInfo item) {
		this.adapter = adapter;
		this.item = item;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (VisitManager.getInstance().isVisitAccountMissing()){
			//not connected => go to login fragment
			Bundle loginBundle = new Bundle();
			loginBundle.putBoolean("key_should_launch_visit_after", false);
			if(item instanceof ScheduleItem){
				// The single id goes in a one-element array under a key picked by the entity's
				// concrete type; entities of other types add no key.
				loginBundle.putLongArray("key_schedulers_to_bookmark", new long[]{item.getId()});
			}
			else if(item instanceof Speaker){
				loginBundle.putLongArray("key_speakers_to_bookmark", new long[]{item.getId()});
			}
			else if(item instanceof Exhibitor){
				loginBundle.putLongArray("key_exhibitors_to_bookmark", new long[]{item.getId()});
			}
			else if(item instanceof Product){
				loginBundle.putLongArray("key_products_to_bookmark", new long[]{item.getId()});
			}
			
			// The login fragment is added through the adapter's fragment, so that field must be
			// set and attached to a GEMainActivity.
			final Fragment fragment = LoginFragment.newInstance((loginBundle));
			((GEMainActivity) adapter.fragment.getActivity()).addFragment(fragment, "visit_login");
		}
		else{
			((FlipImageView) v).toggleFlip(true);
		
			final DaoSession session = Application.getInstance().getCurrentSession();
			
			List<? extends Visit2> entityVisits = item.getVisit();
			Visit2 visit = null;
			
			if (entityVisits.size() > 0) {
				visit = entityVisits.get(0); 
			} else {
				
				// A new record is created only when the entity has none, and it is linked to the
				// entity id and the current event id.
				if(item instanceof ScheduleItem){
					visit = new MvScheduleItem();
				}
				else if(item instanceof Speaker){
					visit = new MvSpeaker();
				}		
				else if(item instanceof Exhibitor){
					visit = new MvExhibitor();
				}	
				else if(item instanceof Product){
					visit = new MvProduct();
				}
				visit.setEntId(item.getId());
				visit.setEvt_id(Application.getInstance().getCurrentEventId());
			}
			
			visit.setFavorite(((FlipImageView) v).isFlipped());
			
			if(item instanceof ScheduleItem){
				session.getMvScheduleItemDao().insertOrReplace((MvScheduleItem) visit);
				
				// The in-memory list is cleared and refilled with the saved record, so the next
				// bindVisit shows the new state without reading the database.
				item.getVisit().clear();
				((List<MvScheduleItem>) item.getVisit()).add((MvScheduleItem) visit);
			}
			else if(item instanceof Speaker){
				session.getMvSpeakerDao().insertOrReplace((MvSpeaker) visit);
				
				item.getVisit().clear();
				((List<MvSpeaker>) item.getVisit()).add((MvSpeaker) visit);
			}
			else if(item instanceof Exhibitor){
				session.getMvExhibitorDao().insertOrReplace((MvExhibitor) visit);
				
				item.getVisit().clear();
				((List<MvExhibitor>) item.getVisit()).add((MvExhibitor) visit);
			}
			else if(item instanceof Product){
				session.getMvProductDao().insertOrReplace((MvProduct) visit);
				
				item.getVisit().clear();
				((List<MvProduct>) item.getVisit()).add((MvProduct) visit);
			}
			
			if (activity != null) {
				// report the change to the calling activity
				activity.setResult(2);			
			}
		}
	}

}
