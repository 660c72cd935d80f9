package com.alsadex.modules;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.common.states.StateChange;
import com.alsadex.common.states.TransitionState;
import com.alsadex.update.EventDataInitializer;
import de.greenrobot.event.EventBus;

/**
 * Clears the stored state of the current event, then closes the settings screen.
 */
class PreferencesActivity$5$2$1 extends LoadingTask {
	final PreferencesActivity$5$2 parent;

	PreferencesActivity$5$2$1(
			PreferencesActivity$5$2 parent) {
		super(parent.parent.activity);
		this.parent = parent;
	}

	@Override
	protected Void doWork() {
		// STARTED comes before clearEventState and ENDED after it. Keep this order around the
		// clear.
		EventBus.getDefault().post(new StateChange(Application.getInstance()
				.getCurrentEventId(), TransitionState.STARTED));
		EventDataInitializer.getInstance().clearEventState(
				Application.getInstance().getCurrentEventId());
		EventBus.getDefault().post(new StateChange(Application.getInstance()
				.getCurrentEventId(), TransitionState.ENDED));
		return null;
	}

	@Override
	protected void onFinished() {
		super.onFinished();

		// RESULT_FIRST_USER is the result the starting activity receives after a cache clear.
		parent.parent.activity.setResult(Activity.RESULT_FIRST_USER);
		parent.parent.activity.finish();
	}
}
