/*
 * Login screen for the visit account: it collects a login and a password, enables the sign-in
 * button only while both fields are non-empty, and hands the visit driver plus both values to a
 * LoginTask. hideAdverts wires listeners onto the views that bindAdvertViews stored, so it depends
 * on those fields already being set. After a successful connection LoginTask calls back into
 * bookmarkPendingItems, which marks as favorites the ids passed in the fragment arguments. The
 * theme and data model come from the VisitTheme and VisitManager singletons.
 */
package com.alsadex.modules.myvisit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;

/**
 * One instance serves as the text watcher for both fields and as the click handler for the sign-in
 * button and the keyboard Done action.
 */
public class LoginFragment extends GEBasicFragment implements TextWatcher, View.OnClickListener {

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}
	
	@Override
	public ModuleProvider createDataModel() {
		return getSettings();
	}
	
	/**
	 * The arguments may carry "key_should_launch_visit_after", which LoginTask reads, and the four
	 * bookmark id arrays that bookmarkPendingItems reads.
	 */
	public static Fragment newInstance(Bundle args) {
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private EditText loginEdit;
	EditText passwordEdit;
	private Button signinButton;
	private TextView infosView;

	@Override
	protected void bindAdvertViews(View advertLayout) {
		super.bindAdvertViews(advertLayout);
		signinButton = (Button)advertLayout.findViewById(R.id.button_signin);
		loginEdit = (EditText)advertLayout.findViewById(R.id.edittext_login);
		passwordEdit = (EditText)advertLayout.findViewById(R.id.edittext_password);
		infosView = (TextView)advertLayout.findViewById(R.id.textview_login_infos);
	}
	
	@Override
	protected void hideAdverts()  {
		super.hideAdverts();
		// The button starts disabled, and afterTextChanged enables it once both fields have text;
		// the same watcher is registered on both fields so an edit to either one re-checks the
		// pair.
		signinButton.setEnabled(false);
		passwordEdit.addTextChangedListener(this);
		loginEdit.addTextChangedListener(this);
		signinButton.setOnClickListener(this);
		
		// The info text is shown only when the connect message is non-empty; otherwise the view is
		// set to GONE so it takes no space in the layout.
		final String connectMsg = VisitManager.getInstance().getVisitConnectMsg();
		if (!TextUtils.isEmpty(connectMsg)) {
			infosView.setText(connectMsg);
		}
		else {
			infosView.setVisibility(View.GONE);
		}
		
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Done signs in only when the button is already enabled, meaning both fields are
				// filled; returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE && signinButton.isEnabled()) {
					onClick(passwordEdit);
				}
				return false;
			}
		});
		
		// The keyboard is forced visible while this screen is up; onPause hides it again.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}


	@Override
	protected boolean usesImageBackground() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_fragment;
	}

	public VisitTheme fadeInContent() {
		return VisitTheme.getVisitInstance();
	}

	public VisitManager getSettings() {
		return VisitManager.getInstance();
	}

	@Override
	public void onPause() {
		hideKeyboard();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The password field is accepted here because the Done action passes it in; the array
		// order driver, login, password is what LoginTask reads back by index 0, 1 and 2.
		if (v.getId() == signinButton.getId() || v.getId() == passwordEdit.getId()) {
			hideKeyboard();
			new LoginTask(this).executeTask((Object[]) new String[]{VisitManager.getInstance().getVisitDriver(), loginEdit.getText().toString(), passwordEdit.getText().toString()});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only state transitions are applied. Example: login "a" with an empty password stays
		// disabled; typing "x" into the password makes both lengths 1, so the button is enabled;
		// clearing either field disables it again.
		if (signinButton.isEnabled()) {
			if (passwordEdit.getText().length() == 0 || loginEdit.length() == 0) {
				signinButton.setEnabled(false);
			}
		} else if (passwordEdit.getText().length() != 0 && loginEdit.length() != 0) {
			signinButton.setEnabled(true);
		}
	}
	
	/**
	 * Each of the four id arrays is optional: a missing key yields null and that kind is skipped,
	 * while every id present is set to favorite true in its repository. Nothing happens when there
	 * are no arguments at all.
	 */
	final void bookmarkPendingItems() {
		if (getArguments() != null) {
			final long[] exhibitorsToBookmark = getArguments().getLongArray("key_exhibitors_to_bookmark");
			final long[] speakersToBookmark = getArguments().getLongArray("key_speakers_to_bookmark");
			final long[] schedulersToBookmark = getArguments().getLongArray("key_schedulers_to_bookmark");
			final long[] productsToBookmark = getArguments().getLongArray("key_products_to_bookmark");
			
			if (exhibitorsToBookmark != null) {
				for (long id : exhibitorsToBookmark) {
					ExhibitorRepository.getInstance().setFavorite(id, true);
				}
			}
			if (speakersToBookmark != null) {
				for (long id : speakersToBookmark){
					SpeakerRepository.getInstance().setFavorite(id, true);
				}
			}
			if (schedulersToBookmark != null) {
				for (long id : schedulersToBookmark) {
					ScheduleRepository.getInstance().setFavorite(id, true);
				}
			}
			if (productsToBookmark != null) {
				for (long id : productsToBookmark) {
					ProductCache.getInstance().setFavorite(id, true);
				}
			}
		}
	}
	
}
