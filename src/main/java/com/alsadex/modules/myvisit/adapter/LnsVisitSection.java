/*
 * Turns an LNS module into a "my visit" menu row. The count comes from
 * LnsRepository.countFavorites and the icon URL from LnsAdapterHelper, both keyed by the module
 * id. Opening the row records an "MLNSVST" stat and posts a FragmentEntry on the default EventBus
 * instead of pushing the fragment itself.
 */
package com.alsadex.modules.myvisit.adapter;

import com.alsadex.Application;
import com.alsadex.common.fragments.FragmentEntry;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.list.LnsListFragment;
import de.greenrobot.event.EventBus;

public class LnsVisitSection extends MyVisitSection {

	private LnsModule module;

	public LnsVisitSection(LnsModule module) {
		// Both lookups run in the constructor, so the repository is queried once, when the section
		// is built.
		super(module.getName(), Application.getInstance().getString(R.string.visit_desc_modules), new LnsRepository(module.getId()).countFavorites(), new LnsAdapterHelper(module.getId()).getIconUrl());
		this.module = module;
	}

	@Override
	public void open() {
		StatsRepository.getInstance().saveStat("MLNSVST", module.getId());

		LnsListFragment fragment = LnsListFragment.newInstance(module.getId(), null, 0, true, true);

		EventBus.getDefault().post(new FragmentEntry(fragment, "lns_visit"));
	}
}
