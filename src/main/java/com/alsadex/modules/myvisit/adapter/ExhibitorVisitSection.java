/*
 * Builds a "my visit" menu row from a ProductButton configuration and a count passed in by the
 * caller, using the shared module description. Opening the row creates a MyVisitListFragment with
 * argument 2 and pushes it onto the GEMainActivity under the tag "visit_list".
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.lists.MyVisitListFragment;

public class ExhibitorVisitSection extends MyVisitSection {

	private Activity activity;

	public ExhibitorVisitSection(Activity activity, ProductButton conf, int count) {
		super(conf.getButtonTitle(), Application.getInstance().getString(R.string.visit_desc_modules), count, conf.getIconUrl());
		this.activity = activity;
	}

	@Override
	public void open() {
		MyVisitListFragment fragment = MyVisitListFragment.newInstance(2);		
		((GEMainActivity) activity).pushFragment(fragment, "visit_list");
	}
}
