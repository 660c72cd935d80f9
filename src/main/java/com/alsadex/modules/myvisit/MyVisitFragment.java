package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.adapter.ExhibitorVisitSection;
import com.alsadex.modules.myvisit.adapter.LnsVisitSection;
import com.alsadex.modules.myvisit.adapter.LocateVisitAction;
import com.alsadex.modules.myvisit.adapter.ModuleVisitSection;
import com.alsadex.modules.myvisit.adapter.MyVisitSection;
import com.alsadex.modules.myvisit.adapter.MyVisitSectionsAdapter;
import com.alsadex.modules.myvisit.adapter.NotesVisitSection;
import com.alsadex.modules.myvisit.adapter.ProductVisitSection;
import com.alsadex.modules.myvisit.adapter.SpeakerVisitSection;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.services.LoginResultEvent;
import com.alsadex.services.LoginStartedEvent;
import com.alsadex.services.SyncFinishedEvent;
import com.alsadex.services.LoginErrorEvent;
import com.alsadex.services.V3LoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen of the visit module: each row is a section built from VisitManager flags, covering
 * favorite counts, home modules, notes and a map locate action. clearModel builds the first list
 * and adapter, onPendingReady attaches them, and reloadItems rebuilds the sections on a worker
 * thread on later resumes and after one specific activity result. The options menu offers a report
 * and a sync; the sync opens a badge dialog, a download confirmation, or SyncTask directly. The
 * onEventMainThread handlers open and close the badge and loading dialogs in the child fragment
 * manager, but only for events whose id matches this fragment's.
 */
public class MyVisitFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	private ListView listView;

	private View emptyView;
	MyVisitSectionsAdapter adapter;
	/**
	 * Set in onResume and cleared in onPause; reloadItems checks it on the UI thread so that a
	 * paused fragment does not swap its adapter's sections.
	 */
	boolean isVisibleToUser;
	/**
	 * True from onAttach until the first onResume, so the first resume after attaching skips
	 * reloadItems; every later resume rebuilds the list.
	 */
	private boolean justAttached;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getSettings();
	}

	@Override
	public void onAttach(Activity activity) {
		justAttached = true;
		super.onAttach(activity);
	}

	/**
	 * This override does not call super, so a configuration change does nothing here.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	}

	@Override
	protected void hideAdverts()  {
		super.hideAdverts();
	}

	@Override
	protected boolean shouldRefresh() {
	    return true;
	}	

	@Override
	protected boolean usesImageBackground() {
		return true;
	}	
	
	@Override
	protected void bindAdvertViews(View advertLayout) {
		super.bindAdvertViews(advertLayout);
		listView = (ListView)advertLayout.findViewById(R.id.listView_list);
		emptyView = advertLayout.findViewById(android.R.id.empty);
	}

	/**
	 * Sections are added in a fixed order: exhibitors, scheduler, speakers, products, home
	 * modules, notes, locate. The method returns null, and its real result is the adapter field
	 * that onPendingReady attaches.
	 */
	@Override
	protected Object clearModel() {
		super.clearModel();
		List<MyVisitSection> sections = new ArrayList<MyVisitSection>();
		VisitManager settings = VisitManager.getInstance();
		VisitTheme contentFadeInHelper = VisitTheme.getVisitInstance();

		if (settings.hasExhibitorButton()) {
			sections.add(new ModuleVisitSection(getActivity(), ConfigHolder.getInstance(), 
					settings.countFavoriteExhibitors()));
		}
		if (settings.hasSchedulerButton()) {
			sections.add(new ProductVisitSection(getActivity(), SchedulerButton.getInstance(), 
					settings.countFavoriteScheduleItems()));
		}
		if (settings.hasSpeakerButton()) {
			sections.add(new SpeakerVisitSection(getActivity(), SpeakerButton.getInstance(), 
					settings.countFavoriteSpeakers()));
		}
		if (settings.hasProductButton()) {
			sections.add(new ExhibitorVisitSection(getActivity(), ProductButton.getInstance(), 
					settings.countFavoriteProducts()));
		}
		addModuleItems(sections);
		// The notes section appears only when VisitManager reports favorite buttons.
		if (settings.hasFavoriteButtons()) {
			sections.add(new NotesVisitSection(getActivity()));
		}
		// The locate action needs both the map button and at least one exhibitor known to
		// MapProvider.
		if (settings.hasMapButton() && MapProvider.getInstance().hasExhibitors()) {
			sections.add(new LocateVisitAction(getActivity(), getFragmentManager()));
		}
		
		// The list divider is tinted with the theme text color using MULTIPLY; the cast holds
		// because createThemeHelper returns a VisitTheme.
		listView.getDivider().setColorFilter(((VisitTheme) getThemeHelper()).getTextColor(), PorterDuff.Mode.MULTIPLY);
		adapter = new MyVisitSectionsAdapter(getActivity(), sections, contentFadeInHelper);
		
		return null;
	}
	
	/**
	 * Modules keep the order that getAllModules returns, and each one is added only if
	 * VisitManager says it is on the home screen.
	 */
	private void addModuleItems(List<MyVisitSection> sections) {
		for (LnsModule module : new LnsRepository().getAllModules()) {
			if (((VisitManager)getDataModel()).isModuleOnHome(module)) {
				sections.add(new LnsVisitSection(module));
			}
		}
	}
	
	/**
	 * Repeats the section building of clearModel in the same order, so a change to one list must
	 * be made in both. It stops early once the fragment has no activity, then posts the new list
	 * to the UI thread, where it is dropped if the fragment was paused in the meantime.
	 */
	private void reloadItems() {
		new Thread(new Runnable() {
			@Override public void run() {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				final List<MyVisitSection> sections = new ArrayList<MyVisitSection>();
				VisitManager settings = VisitManager.getInstance();
				

				if (settings.hasExhibitorButton()) {
					sections.add(new ModuleVisitSection(activity, ConfigHolder.getInstance(), 
							settings.countFavoriteExhibitors()));
				}
				if (settings.hasSchedulerButton()) {
					sections.add(new ProductVisitSection(activity, SchedulerButton.getInstance(), 
							settings.countFavoriteScheduleItems()));
				}
				if (settings.hasSpeakerButton()) {
					sections.add(new SpeakerVisitSection(activity, SpeakerButton.getInstance(), 
							settings.countFavoriteSpeakers()));
				}
				if (settings.hasProductButton()) {
					sections.add(new ExhibitorVisitSection(activity, ProductButton.getInstance(), 
							settings.countFavoriteProducts()));
					
				}
				addModuleItems(sections);
				if (settings.hasFavoriteButtons()) {
					sections.add(new NotesVisitSection(activity));
				}
				if (settings.hasMapButton() && MapProvider.getInstance().hasExhibitors()) {
					sections.add(new LocateVisitAction(activity, getFragmentManager()));
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (isVisibleToUser) {
							adapter.setSections(sections);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onPendingReady(Object pending) {
		super.onPendingReady(pending);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// The report item appears only when reports are enabled, and the sync item only when a
		// visit driver is set.
		if (((VisitManager)getDataModel()).isReportEnabled()) {
			menu.add(0, R.id.menu_repport, 0, R.string.menu_action_send_report)
			.setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		if (!TextUtils.isEmpty(VisitManager.getInstance().getVisitDriver())) {
			menu.add(0, R.id.menu_sync, 0, R.string.visit_sync_down)
			.setIcon(((GEBaseActivity)getActivity()).pickByTheme(R.drawable.ic_action_download_holo_dark, R.drawable.ic_action_download_holo_light))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other id goes to super.
		switch(item.getItemId()) {
		case R.id.menu_repport:
			openReport();
			break;
			
		case R.id.menu_sync:
			syncWithServer();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void openReport() {
		MyReportFragment report = new MyReportFragment();
		((GEMainActivity)getActivity()).pushFragment(report, "repport");
	}

	public VisitTheme fadeInContent() {
		return VisitTheme.getVisitInstance();
	}

	public VisitManager getSettings() {
		return VisitManager.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
	}

	@Override
	public void onResume() {
		isVisibleToUser = true;
		super.onResume();
		// The first resume after attaching clears the flag instead of reloading.
		if (justAttached) {
			justAttached = false;
		}
		else
			reloadItems();
	}

	@Override
	public void onPause() {
		isVisibleToUser = false;
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The list position indexes straight into the adapter's sections, because no header rows
		// are added.
		this.adapter.getSection(position).open();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 together with result code 2 triggers a reload.
		if (requestCode == 0 && resultCode == 2) {
			reloadItems();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		// A stat and a tracked page are recorded on every attach.
		StatsRepository.getInstance().saveStat("MVST");
		XitiTracker.getInstance(getActivity()).trackPage("2", "Accueil_Myvisit");
	}
	
	public void syncWithServer() {
		
		// With no account and the "badgev" driver, a sync asks for a badge instead and returns
		// without starting SyncTask.
		if (((VisitManager)getDataModel()).isVisitAccountMissing() && "badgev".equals(((VisitManager)getDataModel()).getVisitDriver())) {
			showBadgeDialog("badgev");
			return;
		}
		
		// When a prompt is needed, OK dismisses the dialog, turns off future prompts if the
		// checkbox is ticked, then starts the sync; Cancel only dismisses.
		if (VisitManager.getInstance().isDownloadPromptNeeded()) {
			final CustomDialog dialog = CustomDialog.newInstance(getString(R.string.global_warning), R.layout.dialog_visit_connect_ask_down);
			dialog.setPositive(getString(R.string.global_ok), new DialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					final CheckBox check = (CheckBox) dialog
							.findViewById(R.id.checkedtextview_dialog_checkbox);
					if (check != null && check.isChecked()) {
						VisitManager.getInstance().setShouldAskDownload(false);
					}
					startSyncTask();
				}
			});
			dialog.setNegative(getString(R.string.global_cancel), new DialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.show(getFragmentManager(), "");
		}
		else
			startSyncTask();
	}
	
	final void startSyncTask() {
		new SyncTask(this).executeTask(new Void[0]);
	}
	
	/**
	 * Submit is ignored while the entered badge is null or empty; otherwise the dialog closes and
	 * V3LoginService starts with the root fragment's activity, this fragment's event id, the badge
	 * text and the given type.
	 */
	private void showBadgeDialog(final String type) {
		final BadgeDialog badgeDialog = BadgeDialog.newInstance(getString(R.string.global_badge), 
				(String)null);
		badgeDialog.setNegative(Application.getInstance().getString(R.string.global_cancel), new DialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
		badgeDialog.setPositive(Application.getInstance().getString(R.string.global_submit), new DialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				if (badgeDialog.onPositiveClick() != null && badgeDialog.onPositiveClick().length() > 0) {
					dialog.dismiss();
					V3LoginService.start(getRootFragment().getActivity(), 
							getEventId(), 
							badgeDialog.onPositiveClick().toString(), 
							type);
				} 
			}
		});
		badgeDialog.show(getChildFragmentManager(), "dialog_badge");
	}
	
	public void dismissBadgeDialog() {
		// The "dialog_badge" and "dialog_loading" tags match the ones used by showBadgeDialog and
		// showLoadingDialog; each dismiss does nothing when its dialog is not showing.
		DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge");
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public void dismissLoadingDialog() {
		DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading");
		if (dialog != null)
			dialog.dismiss();
	}
	
	public void showLoadingDialog() {
		LoadingDialog loadingDialog = LoadingDialog.newInstance(null, getString(R.string.load_please_wait));  
		loadingDialog.show(getChildFragmentManager(), "dialog_loading");
	}
	
	/**
	 * Each handler ignores events for other event ids. Started swaps the badge dialog for the
	 * loading dialog; result and sync-finished close both; an error closes the loading dialog and
	 * shows the message with a null error code.
	 */
	public void onEventMainThread(SyncFinishedEvent event) {
		if (getEventId() == event.getEventId()) {
			dismissBadgeDialog();
			dismissLoadingDialog();
		}
	}
	
	public void onEventMainThread(LoginResultEvent event) {
		if (getEventId() == event.getEventId()) {
			dismissLoadingDialog();
			dismissBadgeDialog();
		}
	}

	public void onEventMainThread(LoginErrorEvent event) {
		if (getEventId() == event.getEventId()) {
			dismissLoadingDialog();
			showErrorDialog(null, event.getMessage());
		}
	}
	
	public void onEventMainThread(LoginStartedEvent event) {
		if (getEventId() == event.getEventId()) {
			dismissBadgeDialog();
			showLoadingDialog();
		}
	}
	
}
