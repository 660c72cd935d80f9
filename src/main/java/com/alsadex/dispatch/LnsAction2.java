/*
 * Opens GEMainActivity for LNS content of one event, through two paths. dispatchDefault opens the
 * LNS module named by the data key, and dispatchValue opens a single LNS entity by id. Each path
 * first loads its row from the event's session and returns false without starting anything when
 * that row is absent.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.LnsRepository;

public class LnsAction2 extends AbstractAction<String> {

	public static final String moduleName = LnsRepository.moduleKey();

	public LnsAction2(final Context context, final long eventId) {
		super(context, eventId);
	}

	@Override
	protected boolean dispatchDefault() {
		if(Application.getInstance().getSession(getEventId()).getLnsModuleDao().load(getDataKey()) == null) {
			return false;
		} else {
			final Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_module");
			intent.putExtra("key_dispatch_module", LnsRepository.moduleKey());
			intent.putExtra("key_dispatch_module_id", getDataKey());
			startWithExtras(intent);
			return true;
		}
	}

	@Override
	protected boolean dispatchValue(final String item) {
		final LnsEntity entity = Application.getInstance().getSession(getEventId()).getLnsEntityDao().load(item);
		if (entity == null) {
			return false;
		} else {
			final Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_lns");
			intent.putExtra("key_entity_id", item);
			// The entity's module id and its module's type travel with the entity id.
			intent.putExtra("key_lns_module_id", entity.getIdModule());
			intent.putExtra("key_type", entity.getLnsModule().getType());
			startWithExtras(intent);
			return true;
		}
	}

	@Override
	public boolean dispatch(final Object item) {
		// A non-null item is passed on in its toString() form, and null stays null.
		return item == null ? handle((String) null) : handle(item.toString());
	}

}
