/*
 * Chooses the visit entry screen: login, flagged to open MyVisitFragment afterwards, when no
 * account exists and the driver is not "badgev"; otherwise MyVisitFragment directly.
 */
package com.alsadex.modules.myvisit;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.repository.VisitManager;

public class VisitFragmentFactory {

	public static Fragment createVisitFragment() {
		Fragment fragment;
		
		if(VisitManager.getInstance().isVisitAccountMissing() && !"badgev".equals(VisitManager.getInstance().getVisitDriver())) {
			final Bundle bundle = new Bundle();
			bundle.putBoolean("key_should_launch_visit_after", true);
			fragment = LoginFragment.newInstance(bundle);
		}
		else
			fragment = new MyVisitFragment();
		
		return fragment;
	}
}
