/*
 * Dispatches "entities" fields to a per-module link adapter chosen by the field description's
 * target module. The map holds one shared adapter instance per module key, built once when the
 * class loads. getView looks up the target module, delegates rendering to the matching adapter,
 * and returns that adapter's view. For an unknown module it logs an error and returns the incoming
 * view as is.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.ExhibitorEntityLinkAdapter;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;
import com.alsadex.modules.lns.details.adapters.entities.ProductEntityLinkAdapter;
import com.alsadex.modules.lns.details.adapters.entities.ScheduleEntityLinkAdapter;
import com.alsadex.modules.lns.details.adapters.entities.SpeakerEntityLinkAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.alsadex.logging.core.Logger;

@DelegateAdapterType(type = "entities", viewType = ViewType.TEXT_IMAGEVIEW)
public class EntitiesLinkDelegateAdapter implements DelegateAdapter<LnsField> {
	/**
	 * The map is keyed by each repository's module or type name and cannot be changed after class
	 * load. If two of these names were equal, the later put would replace the earlier adapter.
	 */
	private static final Map<String, DelegateAdapter<LnsField>> mDelegateMap = Collections
			.unmodifiableMap(
			new HashMap<String, DelegateAdapter<LnsField>>()
			{
				{
					put(LnsRepository.moduleKey(), new LnsEntityLinkAdapter());
					put(ExhibitorRepository.getKey(), new ExhibitorEntityLinkAdapter());
					put(ScheduleRepository.getTypeName(), new ScheduleEntityLinkAdapter());
					put(SpeakerRepository.getTypeName(), new SpeakerEntityLinkAdapter());
					put(ProductCache.getTypeName(), new ProductEntityLinkAdapter());
				}
			});

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent,
			LayoutInflater inflater, LnsField data, String tabTitle, int tabPosition) {
		DelegateAdapter<LnsField> delegateAdapter = mDelegateMap.get(data.getLnsFieldDescription().getTargetModule());
		if (delegateAdapter == null) {
			// A fresh Exception is passed only to record a stack trace. The view is returned
			// untouched, so a reused view may still show content from an earlier bind.
			Logger.logError(new Exception(), "Unable to find delegate with module ID = " + data.getLnsFieldDescription().getTargetModule());
		} else {
			v = delegateAdapter.getView(dispatcher, v, parent, inflater, data, tabTitle, tabPosition);
		}
		return v;
	}
}
