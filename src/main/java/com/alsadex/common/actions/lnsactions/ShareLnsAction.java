/*
 * Shares the action's name as plain text and records a "PLNS" stat.
 */
package com.alsadex.common.actions.lnsactions;

import com.alsadex.logging.core.Logger;

import com.alsadex.repository.StatsRepository;
import com.alsadex.util2.IntentLauncher;

public class ShareLnsAction extends BaseLnsAction {

	public ShareLnsAction() {
		super();
	}

	@Override
	public void run() {
		try {
			IntentLauncher.shareText(this.getContext(), this.getAction().getName());
			// The stat is saved only after the share launch returns without throwing.
			StatsRepository.getInstance().saveStat("PLNS");
		} catch (Exception e) {
			Logger.error(e, "Unable to launch Share action with message ", this.getAction().getName());
		}
	}

	@Override
	protected void bindView() {
	}

	@Override
	protected void parseParams(String json) {
	}

	@Override
	public CharSequence getTitle() {
		return getAction().getName();
	}

}
