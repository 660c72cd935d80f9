/*
 * Shows a single stored encounter as a list of tappable card rows. clearModel looks up the
 * encounter by the id in the arguments. onPendingReady, given that encounter, builds the rows with
 * createItems, wraps them in a CardInfoAdapter and sets it on the list. The adapter field outlives
 * the view: hideAdverts reattaches it, and shouldLoadOnCreate asks for no new load once it exists.
 * A tap runs the tapped row's own action.
 */
package com.alsadex.modules.networking.encounters.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.common.menu.ActionItem;
import com.alsadex.common.menu.AddPersonItem;
import com.alsadex.common.menu.BusinessCardItem;
import com.alsadex.common.menu.BusinessItem;
import com.alsadex.common.menu.CardInfoAdapter;
import com.alsadex.common.menu.EmailItem;
import com.alsadex.common.menu.PhoneItem;
import com.alsadex.common.menu.PlainItem;
import com.alsadex.common.menu.ProfileItem;
import com.alsadex.common.menu.WebsiteItem;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.NetworkingButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.VisitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One encounter's card: name, function and company, phone (call), mail (write), web site, address
 * and badge, and a row that adds it to the phone's contacts.
 */
public class EncounterDetailsFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Null until an encounter has been loaded; once set, it blocks a reload in shouldLoadOnCreate
	 * and is reattached to each new list view.
	 */
	private CardInfoAdapter adapter;
	/**
	 * Stays null before the load, or when no encounter matched the id; getTitle then falls back to
	 * the theme's title.
	 */
	private Encounter encounter;

	/**
	 * @param extras carries the encounter id under key_encounter_id, as EncounterAction puts it
	 */
	public static EncounterDetailsFragment newInstance(Bundle extras) {
		EncounterDetailsFragment fragment = new EncounterDetailsFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	public static EncounterDetailsFragment newInstance(long encounterId) {
		Bundle args = new Bundle();
		// Uses the same key that clearModel reads, so both factory methods lead to the same
		// lookup.
		args.putLong("key_encounter_id", encounterId);
		return newInstance(args);
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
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
		listView = (ListView) view.findViewById(R.id.listView_list);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// On first creation the adapter is still null and the list stays empty until
		// onPendingReady sets it; on a recreated view the rows come back without loading again.
		listView.setOnItemClickListener(this);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		// True only until a load has produced an adapter.
		return adapter == null;
	}

	@Override
	protected Object clearModel() {
		super.clearModel();
		// Bundle.getLong returns 0 when the key is absent, so a bundle without key_encounter_id
		// looks up encounter 0.
		return VisitManager.getInstance().loadEncounter(getArguments().getLong("key_encounter_id"));
	}

	@Override
	protected void onPendingReady(Object pending) {
		super.onPendingReady(pending);
		encounter = (Encounter) pending;
		// A null result leaves the list empty and the title unchanged.
		if (encounter != null) {
			adapter = new CardInfoAdapter(getActivity(), createItems(getActivity(), encounter), getThemeHelper());
			listView.setAdapter(adapter);
			// Refreshes the title now that getTitle can return the encounter's name.
			updateActionBar();
		}
	}

	/**
	 * Rows for the fields the encounter has; the contacts row always comes last.
	 */
	private List<ActionItem> createItems(Context context, Encounter e) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ProfileItem(context, e.getName()));
		// The descriptions are joined one per line, e.g. ["Sales", "Acme"] gives "Sales\nAcme"; an
		// empty list joins to "" and adds no business row.
		String business = TextUtils.join("\n", e.getDescriptions());
		if (business.length() > 0) {
			items.add(new BusinessItem(context, business));
		}
		// TextUtils.isEmpty is true for both null and "", so a field in either state gets no row.
		if (!TextUtils.isEmpty(e.getPhone())) {
			items.add(new PhoneItem(context, e.getPhone()));
		}
		if (!TextUtils.isEmpty(e.getMail())) {
			items.add(new EmailItem(context, e.getMail()));
		}
		if (!TextUtils.isEmpty(e.getSite())) {
			items.add(new WebsiteItem(context, e.getSite()));
		}
		if (!TextUtils.isEmpty(e.getAddress())) {
			items.add(new PlainItem(context, e.getAddress()));
		}
		if (!TextUtils.isEmpty(e.getBadge())) {
			items.add(new BusinessCardItem(context, e.getBadge()));
		}
		// Receives phone, mail, address and site even when they are empty, so the contact row is
		// always offered; the null arguments fill slots the encounter has no value for.
		items.add(new AddPersonItem(context, e.getFirstname(), e.getLastname(), e.getCompany(), e.getPhone(), null,
				null, e.getMail(), e.getAddress(), e.getSite(), null, e.getFunction()));
		return items;
	}

	@Override
	protected String getTitle() {
		return encounter != null ? encounter.getName() : getThemeHelper().getTitle();
	}

	@Override
	protected AdapterView getAdapterView() {
		return listView;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of createItems. For example, with no descriptions but a
		// phone, position 1 is the PhoneItem.
		adapter.getItem(position).performAction();
	}
}
