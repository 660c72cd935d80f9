/*
 * Root networking screen that hosts the encounters list in framelayout_networking and passes its
 * menu calls on to it. onActivityCreated either reuses a child the child fragment manager already
 * holds, as after recreation, or creates and commits a new one. Both menu callbacks use the field
 * it sets, so they rely on onActivityCreated having run. Nothing is loaded on create.
 */
package com.alsadex.modules.networking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.NetworkingButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.encounters.NetworkingEncountersFragment;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ModuleProvider;

/**
 * Root screen of the networking module, shown once the user is connected. It hosts the encounters
 * list as a child and carries its action bar menu, as only root fragments get one.
 */
public class NetworkingFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> {

	/**
	 * Set in onActivityCreated; the menu callbacks use it, and are null-unsafe before then.
	 */
	private NetworkingEncountersFragment encountersFragment;

	@Override
	public int getLayoutId() {
		return R.layout.module_networking_fragment;
	}

	@Override
	public DefaultTheme createThemeHelper() {
		return NetworkingButton.getInstance();
	}

	@Override
	public ModuleProvider createDataModel() {
		return EncounterStore.getInstance();
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A child restored with the fragment is kept; replacing it with a new one would drop its
		// restored state.
		Fragment child = getChildFragmentManager().findFragmentById(R.id.framelayout_networking);
		if (child instanceof NetworkingEncountersFragment) {
			encountersFragment = (NetworkingEncountersFragment) child;
		} else {
			encountersFragment = new NetworkingEncountersFragment();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.framelayout_networking, encountersFragment).commit();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Passed on unchanged, so the encounters list fills the menu shown for this root fragment.
		encountersFragment.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The child's answer is returned as it is, false when it does not handle the item.
		return encountersFragment.onOptionsItemSelected(item);
	}
}
