/*
 * Reacts to the callbacks of a favorite FlipImageView; only onClick does any work, and it receives
 * the requested state as flip. Without a visit account, it opens LoginFragment with the entity id
 * under a key for the entity's type, and no favorite changes. With an account, it takes or creates
 * the entity's visit record, sets favorite to flip, saves the record through the type's DAO with
 * insertOrReplace, and replaces the entity's in-memory visits with it. A listener built with an
 * activity then sets result code 2.
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.repository.VisitManager;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.flipimageview.OnFlipListener;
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

public class VisitFlipListener implements OnFlipListener {

	final VisitFlipAdapter adapter;
	
	private EventInfo item;
	private Activity activity;
	
	public VisitFlipListener(VisitFlipAdapter adapter, EventInfo item) {
		// Without an activity, no result code is reported.
		this(adapter, null, item);
	}
	
	public VisitFlipListener(VisitFlipAdapter adapter, Activity activity, EventInfo item) {
		this.adapter = adapter;
		this.item = item;
		this.activity = activity;
	}
	
	@Override
	public void onFlipStart() {
		
	}

	@Override
	public void onFlipEnd() {
		
	}
	
	@Override
	public void onClick(boolean flip) {
		if (VisitManager.getInstance().isVisitAccountMissing()){
			//not connected => go to login fragment
			Bundle loginBundle = new Bundle();
			loginBundle.putBoolean("key_should_launch_visit_after", false);
			if(item instanceof ScheduleItem){
				// The key names the bookmark list handed to the login flow, and it holds only this
				// entity's id.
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
			
			final Fragment fragment = LoginFragment.newInstance((loginBundle));
			((GEMainActivity) adapter.fragment.getActivity()).addFragment(fragment, "visit_login");
		}
		else{
			final DaoSession session = Application.getInstance().getCurrentSession();
			
			Visit2 visit = null;
			
			if (item.getVisit().size() > 0) {
				visit = item.getVisit().get(0); 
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
			
			// No view is passed here, so the state comes from the flip argument instead of from
			// reading the image.
			visit.setFavorite(flip);
			
			if(item instanceof ScheduleItem){
				session.getMvScheduleItemDao().insertOrReplace((MvScheduleItem) visit);
				
				// Clearing and re-adding leaves exactly one in-memory record, the one just saved,
				// so a later bindVisit shows the saved state without a database read.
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
