/*
 * Lets the user join the networking module in one of two modes, chosen by the needsLogin argument.
 * In login mode, a non-empty badge starts V3LoginService behind a loading dialog. The screen then
 * waits for a LoginResultEvent or LoginErrorEvent for the current event id, closes the dialog, and
 * either opens the networking module or shows the error. In card mode, a first or last name is
 * required. The typed fields become an Encounter saved in EncounterStore, and a background
 * SendCardTask posts it as a vCard. The module opens at once, without waiting for that post.
 */
package com.alsadex.modules.networking.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.vcard.VCardContact;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.logging.core.Logger;
import com.alsadex.home.buttons.NetworkingButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.requesters.v3.request.VCardRequester;
import com.alsadex.services.LoginErrorEvent;
import com.alsadex.services.LoginResultEvent;
import com.alsadex.services.V3LoginService;
import com.alsadex.util2.StreamUtils;

import java.util.Date;

/**
 * Connection to the networking module. Without an own card the user fills one in; when the event
 * asks for a login, the user signs in with a badge number, which brings the card from the server.
 * Once connected, the networking module is opened again and shows the encounters.
 */
public class NetworkingConnectionGlobalFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> implements
		View.OnClickListener {

	/**
	 * Read from the arguments in hideAdverts before the button gets its listener, so onClick
	 * always sees the final mode.
	 */
	private boolean needsLogin;
	private TextView infosView;
	private View cardLayout;
	private EditText firstnameEdit, lastnameEdit, companyEdit, functionEdit, mailEdit, phoneEdit, badgeEdit;
	private Button connectButton;

	public static NetworkingConnectionGlobalFragment newInstance(boolean needsLogin) {
		NetworkingConnectionGlobalFragment fragment = new NetworkingConnectionGlobalFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_needs_login", needsLogin);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_networking_connection;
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
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);
		infosView = (TextView) view.findViewById(R.id.textview_networking_infos);
		cardLayout = view.findViewById(R.id.linearlayout_networking_card);
		firstnameEdit = (EditText) view.findViewById(R.id.edittext_networking_firstname);
		lastnameEdit = (EditText) view.findViewById(R.id.edittext_networking_lastname);
		companyEdit = (EditText) view.findViewById(R.id.edittext_networking_company);
		functionEdit = (EditText) view.findViewById(R.id.edittext_networking_function);
		mailEdit = (EditText) view.findViewById(R.id.edittext_networking_mail);
		phoneEdit = (EditText) view.findViewById(R.id.edittext_networking_phone);
		badgeEdit = (EditText) view.findViewById(R.id.edittext_networking_badge);
		connectButton = (Button) view.findViewById(R.id.button_networking_connect);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// getBoolean returns false when the key is absent, which selects the card form.
		needsLogin = getArguments().getBoolean("key_needs_login");
		// Either the card form or the badge field is shown.
		infosView.setText(needsLogin ? R.string.networking_connect_badge : R.string.networking_connect_card);
		cardLayout.setVisibility(needsLogin ? View.GONE : View.VISIBLE);
		badgeEdit.setVisibility(needsLogin ? View.VISIBLE : View.GONE);
		connectButton.setOnClickListener(this);
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		// The screen is a form with nothing to load.
		return false;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (needsLogin) {
			// The badge is trimmed, so a badge of only spaces does nothing and gives no feedback.
			String badge = badgeEdit.getText().toString().trim();
			if (badge.length() > 0) {
				hideKeyboard();
				// The tag "dialog_loading" is the one dismissLoadingDialog looks up to close it.
				LoadingDialog.newInstance(null, getString(R.string.global_load_connection))
						.show(getFragmentManager(), "dialog_loading");
				// The outcome does not come back here; it arrives later through the two
				// onEventMainThread handlers.
				V3LoginService.start(getActivity(), getEventId(), badge, "badgev");
			}
		} else if (!TextUtils.isEmpty(firstnameEdit.getText()) || !TextUtils.isEmpty(lastnameEdit.getText())) {
			// Either name passes the check above, and the check runs before trimming: a first name
			// of "  " passes, yet it is stored as "". The other fields may stay empty and are
			// stored as "".
			hideKeyboard();
			Encounter card = new Encounter();
			card.setFirstname(firstnameEdit.getText().toString().trim());
			card.setLastname(lastnameEdit.getText().toString().trim());
			card.setCompany(companyEdit.getText().toString().trim());
			card.setFunction(functionEdit.getText().toString().trim());
			card.setMail(mailEdit.getText().toString().trim());
			card.setPhone(phoneEdit.getText().toString().trim());
			// The card is stamped with the moment it was created on the phone.
			card.setDate(new Date());
			EncounterStore.getInstance().saveEncounter(card, true);
			// The task runs in the background and nothing waits for it, so openNetworking below
			// runs while the post may still be in flight.
			new SendCardTask(new VCardContact(card, "vcard")).executeTask(new Void[0]);
			openNetworking();
		}
	}

	/**
	 * Posts the new card to the event's server; a failure leaves the card stored on the phone only.
	 */
	private class SendCardTask extends AsyncTaskBase<Void, Void, Void> {

		private final VCardContact vcard;
		/**
		 * Captured when the task is built on the main thread, so the background work does not call
		 * back into the fragment.
		 */
		private final long eventId = getEventId();

		SendCardTask(VCardContact vcard) {
			this.vcard = vcard;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The answer is read to its end and then dropped; only an exception is acted on,
				// by logging it.
				StreamUtils.readStreamToString(new VCardRequester().sendVCard(eventId, vcard));
			} catch (Exception e) {
				Logger.error(e, "Could not send the networking card");
			}
			return null;
		}
	}

	/**
	 * The cast requires the host activity to be a GEMainActivity, or a ClassCastException is
	 * thrown.
	 */
	private void openNetworking() {
		((GEMainActivity) getActivity()).dispatchModule(EncounterStore.getKey(), null, null);
	}

	private void dismissLoadingDialog() {
		// The dialog may be absent, for example if it was already dismissed, so a missing one is
		// skipped.
		LoadingDialog dialog = (LoadingDialog) getFragmentManager().findFragmentByTag("dialog_loading");
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Results for another event id are ignored, so only a login started for the current event
	 * closes this screen.
	 */
	public void onEventMainThread(LoginResultEvent event) {
		if (event.getEventId() == getEventId()) {
			dismissLoadingDialog();
			openNetworking();
		}
	}

	/**
	 * The form stays as it was, so the user can correct the badge and try again.
	 */
	public void onEventMainThread(LoginErrorEvent event) {
		if (event.getEventId() == getEventId()) {
			dismissLoadingDialog();
			showErrorDialog(null, event.getMessage());
		}
	}
}
