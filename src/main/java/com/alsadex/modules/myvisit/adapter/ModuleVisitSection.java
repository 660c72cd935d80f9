/*
 * Builds a "my visit" menu row from a ConfigHolder configuration and a count passed in by the
 * caller, using the shared module description. Opening the row creates a MyVisitListFragment with
 * argument 0 and pushes it onto the GEMainActivity under the tag "visit_list".
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.lists.MyVisitListFragment;

public class ModuleVisitSection extends MyVisitSection {

	private Activity activity;

	public ModuleVisitSection(Activity activity, ConfigHolder conf, int count) {
		super(conf.getButtonTitle(), Application.getInstance().getString(R.string.visit_desc_modules), count, conf.getIconUrl());
		this.activity = activity;
	}

	@Override
	public void open() {
		MyVisitListFragment fragment = MyVisitListFragment.newInstance(0);		
		((GEMainActivity) activity).pushFragment(fragment, "visit_list");
	}
}
