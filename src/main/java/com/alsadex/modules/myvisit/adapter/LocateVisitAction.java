/*
 * Acts as the "locate" entry of the visit section: opening it finds the plans that hold favorite
 * exhibitors and shows one of them in a map viewer. With a single plan the map opens at once. With
 * several plans, a list dialog lets the user pick one, and the pick opens the same map. With none,
 * a short toast says so. The map fragment receives the plan id under "map_key" and the visited
 * exhibitor ids from MapProvider under "mv_exh_ids".
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.VisitManager;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;

import java.util.List;

public class LocateVisitAction extends MyVisitSection{
	private FragmentManager fragmentManager;
	Activity activity;
	public LocateVisitAction(final Activity activity, FragmentManager fragmentManager) {
		super(activity.getString(R.string.visit_locate), activity.getString(R.string.visit_desc_locate), activity.getResources().getDrawable(R.drawable.ic_action_place_holo_dark));
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	
	@Override
	public void open() {
		
		//Get Plans
		final List<Plan> list = VisitManager.getInstance().getPlansWithFavoriteExhibitors();
		// A null result is handled like an empty one and only shows the toast.
		if(list != null && list.size() > 0) {
			if(list.size() == 1) {
				Plan selectedPlan = list.get(0);
				Bundle args = new Bundle();
				args.putLong("map_key", selectedPlan.getId());
				args.putLongArray("mv_exh_ids", MapProvider.getInstance().getVisitedExhibitorIds(selectedPlan.getId()));
				// The hosting activity must be a GEMainActivity, or the cast on the next line
				// fails.
				Fragment f = MapViewerFragment.newInstance(args);
				((GEMainActivity)activity).addFragment(f, "mapv");
			} else {
				CustomDialog dialog = CustomDialog.newInstance(3, null, 0, 0, null);
				ListAdapter adapter = new PlanAdapter(activity, list);
				dialog.setAdapter(adapter , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle args = new Bundle();
						// which is the tapped row's position in the PlanAdapter built from list,
						// so it indexes list directly. list is final so this listener can still
						// read it after open has returned.
						args.putLong("map_key", list.get(which).getId());
						args.putLongArray("mv_exh_ids", MapProvider.getInstance().getVisitedExhibitorIds(list.get(which).getId()));
						Fragment f = MapViewerFragment.newInstance(args);
						((GEMainActivity)activity).addFragment(f, "mapv");
					}
				});
				dialog.show(fragmentManager, "choosemapdialog");
			}
		} else
			Toast.makeText(activity, R.string.visit_locate_empty, Toast.LENGTH_SHORT).show();
	}

}
