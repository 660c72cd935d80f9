/*
 * Builds a "my visit" menu row from a SchedulerButton configuration and a count passed in by the
 * caller, using the shared module description. Opening the row creates a MyVisitListFragment with
 * argument 3 and pushes it onto the GEMainActivity under the tag "visit_list".
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.lists.MyVisitListFragment;

public class ProductVisitSection extends MyVisitSection {

	private Activity activity;

	public ProductVisitSection(Activity activity, SchedulerButton conf, int count) {
		super(conf.getButtonTitle(), Application.getInstance().getString(R.string.visit_desc_modules), count, conf.getIconUrl());
		this.activity = activity;
	}

	@Override
	public void open() {
		MyVisitListFragment fragment = MyVisitListFragment.newInstance(3);		
		((GEMainActivity) activity).pushFragment(fragment, "visit_list");
	}
}
