/*
 * Hosts one event's screens. On creation it sends the user to SplashActivity if the event's data
 * is missing; otherwise it starts background services and routes the launching intent. Intent
 * actions and module keys are turned into fragment transactions on the content container, using
 * the back stack, the firstFragmentId entry and a one-shot suppressBackStack flag. As map host it
 * holds the route's start and destination items and the found path steps, runs PathSearchTask on a
 * separate thread, and drives the fragment tagged "mapv". The onEventMainThread handlers follow
 * the greenrobot EventBus convention and react to update, progress and navigation events.
 */
package com.alsadex.modules.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.PlaceholderMarker;
import com.alsadex.UpdateStartedEvent;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.common.events.lifecycle.ActivityDestroyedEvent;
import com.alsadex.common.fragments.FragmentEntry;
import com.alsadex.common.times.TimeHolder;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.common.ids.StringPair;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.ids.UpdateBatch;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.image.MessageUpdateTask;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.BadgeModuleProvider;
import com.alsadex.repository.ConfigModuleProvider;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ExternalEventsProvider;
import com.alsadex.repository.LiveRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.data.repository.NotificationCenterRepository;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SearchRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.repository.WebLinkRepository;
import com.alsadex.repository.WwwLinkRepository;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.Vote;
import com.alsadex.errors.ServiceException;
import com.alsadex.loaders.NotificationsUnreadData;
import com.alsadex.loaders.SummaryLoader;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.Dialogs;
import com.alsadex.modules.PreferencesActivity;
import com.alsadex.modules.about.AboutFragment;
import com.alsadex.modules.analytics.tracking.AnalyticsTracker;
import com.alsadex.modules.badge.BadgeModuleFragment;
import com.alsadex.modules.badge.lookup.BadgeCallback;
import com.alsadex.modules.confi.ConfiFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.exhibitor.ExhibitorFragments;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.live.LiveFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.pathfinding.PathCallback;
import com.alsadex.modules.map.pathfinding.PathSearchTask;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.map.viewer.MapViewerHost;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaFragmentFactory;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
import com.alsadex.modules.myvisit.VisitFragmentFactory;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.product.ProductFragmentFactory;
import com.alsadex.modules.product.products.ProductDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.scheduler.ParentSchedulerFragment;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsFragment;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsFragment;
import com.alsadex.modules.speaker.speakers.SpeakersListFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleFragment;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.MultipleUpdateExhibitorsCategoriesCountService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.services.UpdateAdvertsService;
import com.alsadex.util2.ColorUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;
import com.alsadex.util2.NetworkUtils;
import de.greenrobot.event.EventBus;

import com.alsadex.logging.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GEMainActivity extends GEBasicFragmentActivity implements PathCallback, MapViewerHost {
	private MessageUpdateTask eventLoadTask;

	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Records this activity's event id on the application's stack of event ids. onBackPressed
		// pops from that stack to decide whether to reopen a previous event or finish.
		Application.getInstance().pushEventId(getEventId());
		super.onCreate(savedInstanceState);
		if (!EventDataInitializer.getInstance().hasEventData(getEventId())) {
			// Go back to the splash activity
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setAction(getIntent().getAction());
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
			finish();
		} else {
			// resumed and suppressBackStack are reset only on this path. The launching intent then
			// goes through dispatchIntent, as later intents do in onNewIntent.
			resumed = false;
			suppressBackStack = false;
			// Records a page view for the home screen with the tracker.
			AnalyticsTracker.getInstance(this).trackPage("1", "Accueil");
			dispatchIntent(getIntent());
			startDownloader();
			UpdateAdvertsService.startUpdate(this, getEventId());
			RefreshNotificationsService.startRefresh(this, getEventId(), false);
			MultipleUpdateExhibitorsCategoriesCountService.startUpdate(this, getEventId());
		}
	}

	/**
	 * Read once, when the class is loaded.
	 */
	private static final boolean debugEnabled = Application.isDebugBuild();

	@Override
	protected boolean useLightTheme() {
		DefaultTheme theme = DefaultTheme.getInstance();
		return !ColorUtils.isColorDark(theme.getFillColor());
	}

	/**
	 * Starts DownloaderService for this activity's event, passing the id under "key_event_id".
	 * Runs on create and again on every refreshAll.
	 */
	private void startDownloader() {
		Intent intent = new Intent(this, DownloaderService.class);
		intent.putExtra("key_event_id", getEventId());
		startService(intent);
	}

	/**
	 * Holds the listener registered in onResume, so that onPause removes that same instance.
	 */
	private MainLayoutListener layoutListener;

	@Override
	protected void onResume() {
		// A new listener is created on each resume. It must stay in the field until onPause
		// unregisters it.
		layoutListener = new MainLayoutListener(this);
		findViewById(android.R.id.content).getViewTreeObserver()
				.addOnGlobalLayoutListener(layoutListener);
		// The progress bar is hidden on each resume; update events shown further down turn it on
		// again.
		progressBar.setVisibility(View.GONE);
		resumed = true;
		super.onResume();
		// A new MessageUpdateTask is created and loaded unless the current one is still PENDING. A
		// running or finished task is replaced.
		startPendingService();
		checkPushRegistration();
		// initLoader reuses an existing loader with this id, and forceLoad makes it reload on
		// every resume. onUnreadLoaded receives the result.
		getSupportLoaderManager()
				.initLoader(R.id.loader_notifications_unread2, null,
						notificationLoaderCallbacks).forceLoad();
	}

	@Override
	protected void onPause() {
		// Cleared before the listener is removed and before the base class pauses.
		resumed = false;
		findViewById(android.R.id.content).getViewTreeObserver()
				.removeGlobalOnLayoutListener(layoutListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Posted before super.onDestroy, so subscribers are notified while the activity still
		// exists.
		EventBus.getDefault().post(new ActivityDestroyedEvent());
		super.onDestroy();
	}

	public void startPendingService() {
		// A task still PENDING is kept. A null task, or one that is RUNNING or FINISHED, is
		// replaced by a new task for the application's current event id.
		if (eventLoadTask == null
				|| eventLoadTask.getStatus() != AsyncTask.Status.PENDING) {
			eventLoadTask = new MessageUpdateTask();
			eventLoadTask.start(Application.getInstance()
					.getCurrentEventId());
		}
	}

	/**
	 * Registration is launched only when the application needs it or is registered with
	 * notifications off, and only if Play Services are available. Otherwise nothing happens apart
	 * from logging.
	 */
	private void checkPushRegistration() {
		Logger.log("checking push");
		if (((Application) getApplicationContext())
				.needsRegistration() || ((Application) getApplicationContext())
						.isRegisteredWithNotificationsOff()) {
			Logger.log("Push status changed");
			if (DeviceUtils.isPlayServicesAvailable(this)) {
				Logger.log("Play services OK, Launching GCM register service...");
				IntentLauncher.launchGcmRegistration(this,
						Application.getInstance()
								.getCurrentEventId());
			}
		}
	}

	@Override
	protected boolean shouldAddToBackStack() {
		return true;
	}

	@Override
	protected Fragment createFragment() {
		return HomeFragment.newInstance(getIntent()
				.getLongExtra("key_event_id",
				Application.getInstance().getCurrentEventId()));
	}

	@Override
	protected String getFragmentTag() {
		return "home";
	}

	/**
	 * The tag is used both as the back-stack entry name and as the fragment tag.
	 * getCurrentFragment depends on this when it finds the top fragment through the last entry's
	 * name.
	 */
	public void pushFragment(Fragment fragment, String tag) {
		hideKeyboard();
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.addToBackStack(tag).replace(getContainerId(), fragment, tag)
				.commit();
	}

	public void popAndReplace(Fragment replaceWith, String tag) {
		hideKeyboard();
		getSupportFragmentManager().popBackStack();
		// Only this method records firstFragmentId. popToHome pops back to that commit with flags 0,
		// so the entry recorded here stays on the stack. The pop and the new commit are both
		// queued and run in this order.
		firstFragmentId = getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.addToBackStack(tag).replace(getContainerId(), replaceWith, tag)
				.commit();
	}

	/**
	 * Flags suppressBackStack, then queues a pop of the top entry followed by a commit that puts
	 * replaceWith in its place on the back stack.
	 */
	public void replaceRoot(Fragment replaceWith, String tag) {
		hideKeyboard();
		suppressBackStack = true;
		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.addToBackStack(tag).replace(getContainerId(), replaceWith, tag)
				.commit();
	}

	/**
	 * Runs the same transaction as pushFragment: keyboard hidden, close transition, back-stack
	 * entry named by the tag.
	 */
	public void addFragment(Fragment fragment, String tag) {
		hideKeyboard();
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.addToBackStack(tag).replace(getContainerId(), fragment, tag)
				.commit();
	}

	/**
	 * With more than one back-stack entry, looks up the fragment whose tag equals the top entry's
	 * name; otherwise it uses "home". Example: entries [home, "search"] give a count of 2, so the
	 * fragment tagged "search" is returned. The result is cast to GEBasicFragment and can be null
	 * when no fragment carries the tag.
	 */
	protected GEBasicFragment getCurrentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		GEBasicFragment currentFragment;
		if (backStackEntryCount > 1) {
			currentFragment = (GEBasicFragment) fragmentManager
					.findFragmentByTag(fragmentManager.getBackStackEntryAt(
							backStackEntryCount - 1).getName());
		} else {
			currentFragment = (GEBasicFragment) fragmentManager
					.findFragmentByTag("home");
		}
		return currentFragment;
	}

	/**
	 * Every module opened through dispatchModule goes through here. The stack is popped back to
	 * the firstFragmentId entry and the new fragment is pushed, so module screens replace each
	 * other instead of piling up.
	 */
	public void resetAndPush(Fragment fragment, String tag) {
		suppressBackStack = true;
		popToHome();
		pushFragment(fragment, tag);
	}

	/**
	 * Set to true by replaceRoot and resetAndPush; cleared on create and by
	 * consumeSuppressBackStack.
	 */
	private boolean suppressBackStack;

	/**
	 * Returns the flag and clears it, so a second call returns false until the flag is set again.
	 */
	public boolean consumeSuppressBackStack() {
		boolean wasSuppressed = suppressBackStack;
		suppressBackStack = false;
		return wasSuppressed;
	}

	public void popFragment() {
		hideKeyboard();
		getSupportFragmentManager().popBackStack();
	}

	public void popToHome() {
		hideKeyboard();
		// With flags 0, entries above the one whose id is firstFragmentId are popped and that
		// entry itself stays.
		getSupportFragmentManager().popBackStack(firstFragmentId, 0);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		// With more than one entry, the default back handling pops the stack unless the current
		// fragment enables its own back handling. With one or no entries, back leaves the current
		// event.
		if (backStackEntryCount > 1) {
			// Custom back handled by fragment
			GEBasicFragment fragment = getCurrentFragment();
			if (fragment == null || !fragment.isCustomBackEnabled()) {
				super.onBackPressed();
			}
		} else {
			// If there is any remaining path we use it , otherwise we finish
			long newId = ((Application) getApplicationContext())
					.popEventId();
			// An id of 0 means no earlier event is on the stack. Any other id reopens this
			// activity for that event, with clear-top and single-top flags, and finishes this
			// instance.
			if (newId != 0) {
				Intent previousIntent = new Intent(this, GEMainActivity.class);
				previousIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				previousIntent.putExtra("key_event_id", newId);
				startActivity(previousIntent);
				finish();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean isSamePath = true;
		long currentId = getEventId();
		// An intent without "key_event_id" defaults to the current id, so it is treated as the
		// same event. Example: current 12 and intent 15 finish this instance and start a new one
		// with the intent's extras and action; an intent carrying 12 is dispatched here.
		long newId = intent.getLongExtra("key_event_id",
				currentId);
		isSamePath = newId == currentId;

		if (!isSamePath) {
			Intent intentGEMainActivity = new Intent(this,
					GEMainActivity.class);
			intentGEMainActivity.putExtras(intent.getExtras());
			intentGEMainActivity.setAction(intent.getAction());
			intentGEMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			startActivity(intentGEMainActivity);
		} else {
			hideKeyboard();
			dispatchIntent(intent);
		}
	}

	public void refreshAll() {
		// Asks the current fragment to reload its data, then restarts the downloader for this
		// event.
		getCurrentFragment().onDataRefresh();
		startDownloader();
	}

	private boolean dispatchIntent(Intent intent) {
		boolean handled = false;
		// Runs before any action routing, so a notification extra is handled even when the action
		// is null or unknown.
		handlePushNotification(intent);
		String action = intent.getAction();
		if (action != null) {
			if ("key_dispatch_home".equals(action)) {
				popToHome();
				handled = true;
			} else if (action.startsWith("key_dispatch_module")) {
				handled = dispatchModuleExtras(intent.getExtras());
				if (!handled) {
					handled = dispatchModule(
							intent.getStringExtra("key_dispatch_module"),
							intent.getStringExtra("key_dispatch_module_id"),
							intent.getBundleExtra("key_extra_data"));
					// The notification center opens only when neither dispatch succeeded and the
					// intent carries "key_dispatch_push" set to true.
					if (!handled
							&& intent.getBooleanExtra(
									"key_dispatch_push", false)) {
						openNotificationCenter();
					}
				}
			} else if (action.startsWith("key_action_update")) {
				refreshAll();
				handled = true;
			} else if ("key_action_vote".equals(action)) {
				confirmVote((Vote) intent
						.getSerializableExtra("key_vote"));
				handled = true;
			} else if ("key_dispatch_lns".equals(action)) {
				addFragment(LnsDetailsFragment.newInstanceFromBundle(intent
						.getExtras()), "lns_det");
				handled = true;
			} else if ("key_dispatch_encounter".equals(action)) {
				addFragment(
						EncounterDetailsFragment.newInstance(intent.getExtras()),
						"enc_det");
				handled = true;
			} else if ("key_dispatch_exhibitor".equals(action)) {
				addFragment(ExhibitorDetailsFragment.newInstance(intent
						.getExtras()), "exh_det");
				handled = true;
			} else if ("key_dispatch_exhibitor_cate"
					.equals(action)) {
				// A missing "key_category" gives category 0, the same value dispatchModule passes
				// when it opens the whole exhibitor module.
				addFragment(ExhibitorFragments.createFragment(
						intent.getLongExtra("key_category", 0),
						false),
						"exh_cate");
				handled = true;
			} else if ("key_dispatch_live".equals(action)) {
				addFragment(new LiveFragment(), "live");
				handled = true;
			} else if ("key_dispatch_map".equals(action)) {
				// The map and my-agenda actions use pushFragment; the other actions use
				// addFragment, which builds the same transaction.
				pushFragment(MapViewerFragment.newInstance(intent.getExtras()), "mapv");
				handled = true;
			} else if ("key_dispatch_product".equals(action)) {
				addFragment(ProductDetailsFragment.newInstance(intent
						.getExtras()), "pdt_det");
				handled = true;
			} else if ("key_dispatch_product_cate".equals(action)) {
				addFragment(
						ProductFragmentFactory.createFragment(intent.getLongExtra(
								"key_category", 0), false),
						"pdt_cate");
				handled = true;
			} else if ("key_dispatch_scheduler_cate".equals(action)) {
				addFragment(ParentSchedulerFragment.newInstance(intent.getExtras()), "sch_cate");
				handled = true;
			} else if ("key_dispatch_scheduler".equals(action)) {
				// A missing "key_schedule_id" gives 0, which is boxed into a Long for the details
				// fragment.
				addFragment(ScheduleDetailsFragment.newInstance(Long.valueOf(intent.getLongExtra("key_schedule_id", 0))), "sch_det");
				handled = true;
			} else if ("key_dispatch_speaker".equals(action)) {
				addFragment(SpeakerDetailsFragment.newInstance(intent
						.getExtras()), "spk_det");
				handled = true;
			} else if ("key_dispatch_speaker_cate".equals(action)) {
				addFragment(new SpeakersListFragment(), "spk_cat");
				handled = true;
			} else if (action.equals("key_dispatch_badge")) {
				addFragment(new BadgeModuleFragment(), "badge");
				handled = true;
			} else if (action.equals("key_dispatch_myagenda")) {
				pushFragment(MyAgendaEventDetailsFragment.newInstance(intent.getExtras()), "myagenda_det");
				handled = true;
			} else if (Intent.ACTION_SEARCH.equals(action)) {
				addFragment(SearchFragment.newInstance(intent.getExtras()), "search");
				handled = true;
			}

		}
		return handled;
	}

	/**
	 * @param moduleKey
	 *            The module to dispatch
	 * @param moduleDataId
	 *            a moduleDataId
	 * @param extras
	 *            extras passed on when redirecting to another event
	 * @return whether the module was handled
	 */
	public boolean dispatchModule(String moduleKey, String moduleDataId, Bundle extras) {
		// A null or empty key returns false. Each recognised key sets handled to true, and most of
		// them clear the stack back to the firstFragmentId entry through resetAndPush. The
		// fragment is tagged with the module key or with a fixed tag.
		boolean handled = false;
		if (!TextUtils.isEmpty(moduleKey)) {
			if (moduleKey.equals(EventInfoModel.getKey())) {
				resetAndPush(new InfoModuleFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(WebLinkRepository.getTypeName())) { // weblink
				resetAndPush(new WebLinkModuleFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(WwwLinkRepository.getTypeName())) { // weblink
				resetAndPush(new WebLinkBisModuleFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(ExhibitorRepository.getKey())) { // exhibitors
				resetAndPush(ExhibitorFragments.createFragment(0, false),
						moduleKey);
				handled = true;
			} else if (moduleKey.equals(ProductCache.getTypeName())) { // product
				resetAndPush(
						ProductFragmentFactory.createFragment(0, false),
						moduleKey);
				handled = true;
			} else if (moduleKey.equals(SpeakerRepository.getTypeName())) {
				resetAndPush(new SpeakersListFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(ScheduleRepository.getTypeName())) {
				resetAndPush(new ParentSchedulerFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(VisitManager.getKey())) {
				resetAndPush(VisitFragmentFactory.createVisitFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(MediaProvider.getKey())) {
				resetAndPush(new MediaModuleFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(MapProvider.getKey())) {
				// A single plan opens its viewer directly under "mapv"; two or more open the plan
				// list. A null or empty plan list pushes nothing, but the key still counts as
				// handled.
				List<Plan> maps = MapProvider.getInstance().getPlans();
				if (maps != null && !maps.isEmpty()) {
					if (maps.size() == 1) {
						resetAndPush(MapViewerFragment.newInstance(maps.get(0).getId().longValue()), "mapv");
					} else {
						resetAndPush(new MapModuleFragment(), moduleKey);
					}
				}
				handled = true;
			} else if (moduleKey.equals(LiveRepository.getKey())) {
				resetAndPush(new LiveFragment(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(EncounterStore.getKey())) { // networking
				// Connected and needing login opens the login screen with true. Connected without
				// a login need opens NetworkingFragment. Not connected opens the login screen with
				// false. All three use the same "net_log" or "net" tags.
				if (EncounterStore.getInstance().isConnected()) {
					if (EncounterStore.getInstance().needsLogin()) {
						resetAndPush(
								NetworkingConnectionGlobalFragment.newInstance(true),
								"net_log");
						handled = true;
					} else {
						resetAndPush(new NetworkingFragment(), "net");
						handled = true;
					}
				} else {
					resetAndPush(
							NetworkingConnectionGlobalFragment.newInstance(false),
							"net_log");
					handled = true;
				}
			} else if (moduleKey.equals(MyAgendaProvider.getKey())) {// MyAgenda
				resetAndPush(MyAgendaFragmentFactory.create(), moduleKey);
				handled = true;
			} else if (moduleKey.equals(ConfigModuleProvider.getInstance().getModuleKey())) { // Configuration
				openConfig(false);
				handled = true;
			} else if (moduleKey.equals(SearchRepository.getTypeName())) {
				onSearchRequested();
				handled = true;
			} else if (moduleKey.equals("qrcode")) {
				openQrCode();
				handled = true;
			} else if (moduleKey.equals(BadgeModuleProvider.getKey())) {
				openBadgeOrLogin();
				handled = true;
			} else if (moduleKey.equals("preferences")) {
				// Pops to home, then opens preferences for a result. onActivityResult restarts the
				// event when preferences return RESULT_FIRST_USER.
				popToHome();
				startActivityForResult(
						new Intent(this, PreferencesActivity.class),
						getResources()
								.getInteger(R.integer.requestcode_preferences));
				handled = true;
			} else if (moduleKey.equals(LnsRepository.moduleKey())) { // LNS
				openLns(moduleDataId);
				handled = true;
			} else if (moduleKey.equals(ExternalEventsProvider.launcherName())) { // Launcher module
				resetAndPush(EventsListFragment.newInstance(moduleDataId), "EventsListFragment");
				handled = true;
			} else if (moduleKey.equals(ExternalEventsProvider.uniqueLauncherName())) { // Try redirect to event
				// Extras are copied first, so the "key_event_id" put afterwards overrides any
				// value they carry. Long.parseLong throws NumberFormatException for a null or
				// non-numeric moduleDataId. This activity is not finished here.
				Intent intent = new Intent(this, SplashActivity.class);
				if (extras != null) {
					intent.putExtras(extras);
				}
				
				intent.putExtra("key_event_id", Long.parseLong(moduleDataId));
				startActivity(intent);
				handled = true;
			} else if (moduleKey.equals(NotificationCenterRepository.getKey())) {
				resetAndPush(
						new NotificationCenterFragment(), "notifcenter");
				handled = true;
			} else if (moduleKey.equals("about")) {
				resetAndPush(new AboutFragment(), "about");
				handled = true;
			}

		}
		return handled;
	}

	/**
	 * The bundle comes from intent.getExtras(). Returns false when the key is empty, when
	 * ActionFactory2 gives no action for it, or when "key_dispatch_target" is absent; otherwise it
	 * returns the action's own result.
	 */
	private boolean dispatchModuleExtras(Bundle bundle) {
		boolean handled = false;
		String moduleKey = bundle
				.getString("key_dispatch_module");
		if (!TextUtils.isEmpty(moduleKey)) {
			AbstractAction action = ActionFactory2.createAction(this,
					moduleKey, getEventId());
			if (action != null) {
				Object object = bundle.get("key_dispatch_target");
				if (object != null) {
					handled = action.dispatch(object);
				}
			}
		}
		return handled;
	}

	public void openLns(String id) {
		// The stat is saved with the given id before the LNS list replaces the stack; the id is
		// also the list's first argument.
		StatsRepository.getInstance().saveStat("LNS",
				id);
		resetAndPush(
				LnsListFragment.newInstance(id, null, null), "lns");
	}

	public void openBadgeOrLogin() {
		// The callback turns a ServiceException into an error dialog showing its error code and
		// message.
		BadgeCallback<ServiceException> badgeCallback = new BadgeCallback<ServiceException>() {
			@Override
			public void onResult(ServiceException exception) {
				GEMainActivity.this.showErrorDialog(
						exception.getErrorCode(), exception.getMessage());
			}
		};
		BadgeModuleProvider badgeModuleProvider = BadgeModuleProvider
				.getInstance();
		String badgeRealId = badgeModuleProvider.getStoredBadgeId();
		// A null or empty stored badge id shows the provider's dialog. Any stored id opens
		// BadgeModuleFragment directly.
		if (badgeRealId == null || badgeRealId.length() == 0) {
			badgeModuleProvider.showDialog(this, badgeRealId, badgeCallback);
		} else {
			resetAndPush(new BadgeModuleFragment(), "badge");
		}
	}

	public void openQrCode() {
		// onPreExecute shows a loading dialog on the UI thread. The background step waits 100 ms
		// and starts QrCodeActivity with FLAG_ACTIVITY_NEW_TASK, and onPostExecute dismisses the
		// dialog. An interrupted sleep is only printed and the launch goes ahead.
		new AsyncTaskBase<Void, Void, Void>() {
			LoadingDialog progressDialog;
			Intent qrIntent;

			@Override
			protected Void doInBackground(Void... params) {
				Thread currentThread = Thread.currentThread();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				qrIntent = new Intent(GEMainActivity.this, QrCodeActivity.class);
				qrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(qrIntent);
				return null;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = LoadingDialog.newInstance(null, Application
						.getInstance().getString(R.string.global_loading));
				progressDialog.show(getSupportFragmentManager(), null);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				onQrLaunchFinished(result);
			}

			protected void onQrLaunchFinished(Void result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
			}
		}.executeTask(new Void[0]);
	}

	/**
	 * The reloadEvent flag is passed to ConfiFragment unchanged; dispatchModule passes false.
	 */
	public void openConfig(boolean reloadEvent) {
		resetAndPush(ConfiFragment.newInstance(reloadEvent), "confi");
	}

	private void openNotificationCenter() {
		// The fragment is tagged with the notification center's module key, whereas dispatchModule
		// tags the same fragment "notifcenter".
		resetAndPush(new NotificationCenterFragment(),
				NotificationCenterRepository.getKey());
	}

	private void handlePushNotification(Intent intent) {
		// Hand over the notification that launched the activity
		if (intent.hasExtra("key_notitication")) {
			PushNotification n = intent
					.getParcelableExtra("key_notitication");
			// A repository is built for this activity's event and handles the notification at
			// once; nothing is kept in a field.
			if (n != null) {
				Logger.log(
						"Activity launched with a notification: %s",
						n.toString());
				NotificationCenterRepository dpt = new NotificationCenterRepository(
						getEventId());
				dpt.handleNotification(n);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_FIRST_USER from preferences finishes this activity and restarts the same event
		// through SplashActivity. Anything else goes to the base class.
		if (requestCode == getResources().getInteger(
				R.integer.requestcode_preferences) && resultCode == Activity.RESULT_FIRST_USER) {
			// This activity finishes first, and SplashActivity then reloads the same event id with
			// clear-top, new-task and reorder-to-front flags.
			finish();
			Intent i = new Intent(this, SplashActivity.class);
			i.putExtra("key_event_id", getEventId());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void confirmVote(final Vote vote) {
		// A null vote does nothing. The dialog cannot be cancelled, so the user has to pick OK,
		// which submits the vote, or cancel, which only dismisses it. Its message fills the vote's
		// title into the qr_vote_confirm format.
		if (vote != null) {
			CustomDialog dialog = CustomDialog.newTextInstance(vote.getTitle(),
					String.format(getString(R.string.qr_vote_confirm),
							vote.getTitle()));
			dialog.setPositive(getString(R.string.global_ok),
					new DialogClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							submitVote(vote);
						}
					});
			dialog.setNegative(getString(R.string.global_cancel),
					new DialogClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
			dialog.setCancelable(false);
			dialog.show(getSupportFragmentManager(), "votedialog");
		}
	}

	private void submitVote(Vote vote) {
		// Sends the vote with QrCodeSendTask, started through executeTask.
		new QrCodeSendTask(this).executeTask(vote);
	}

	@Override
	public void openPlan(long mapId) {
		// Stores the map id as "map_key" in this activity's own intent extras before the viewer is
		// shown.
		getIntent().putExtra("map_key", mapId);
		// Replaces the content with the viewer under "mapv", on the back stack and with no
		// transition. Any exception from building or committing is swallowed, so a failed commit
		// leaves the current screen in place.
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.addToBackStack("mapv");
			ft.replace(getContainerId(), MapViewerFragment.newInstance(mapId), "mapv");
			ft.commit();
		} catch (Exception e) {
		}
	}

	/*
	 * Pathfinding
	 */

	private ArrayList<PathFindingStep> pathSteps;
	
	/**
	 * Route endpoints: each may be null, and each carries SelectType START or DESTINATION while it
	 * is selected.
	 */
	private MapItem startPoint;
	private MapItem destinationPoint;

	@Override
	public void resetMap() {
		startPoint = MapProvider.getInstance().getStartBooth();
		destinationPoint = MapProvider.getInstance().getDestinationBooth();
		startRouteCalculation(false);
	}

	@Override
	public void selectTarget(final MapItem item) {
		// When a different destination replaces the old one, the old item loses its selection, the
		// previous path steps are cleared and the viewer resumes its map. Passing null clears the
		// destination, and no route is calculated until both endpoints are set.
		if (destinationPoint != null && destinationPoint != item) {
			destinationPoint.setSelectType(SelectType.NONE);
			if (pathSteps != null) {
				pathSteps.clear();
			}
			notifyDestinationChanged();
		}
		destinationPoint = item;
		if (destinationPoint != null) {
			destinationPoint.setSelectType(SelectType.DESTINATION);
		}
		calculateRouteIfReady();
	}

	@Override
	public void setStartTarget(MapItem item) {
		// Same as selectTarget for the start point, except that the viewer pauses its map when the
		// start changes.
		if (startPoint != null && startPoint != item) {
			startPoint.setSelectType(SelectType.NONE);
			if (pathSteps != null) {
				pathSteps.clear();
			}
			notifyStartChanged();
		}
		startPoint = item;
		if (startPoint != null) {
			startPoint.setSelectType(SelectType.START);
		}
		calculateRouteIfReady();
	}

	private void calculateRouteIfReady() {
		// With both endpoints set, the loading dialog is shown and a forced calculation starts.
		if (startPoint != null && destinationPoint != null) {
			showRouteProgress();
		}
	}

	@Override
	public void previousTarget(final MapItem item) {
		// Walks the steps up to the first one whose point timestamp equals the item's map id,
		// keeping the previous step's value in lastValidId. Example: timestamps [4, 7, 9] with
		// item map 9 open plan 7. A match on the first step opens plan 0, and no match opens
		// nothing. pathSteps must not be null.
		Iterator<PathFindingStep> iterator = pathSteps.iterator();
		boolean innerFound = false;
		long lastValidId = 0;
		while (iterator.hasNext()) {
			PathFindingStep current = iterator.next();
			if (current.getPoint().getTimestamp() == item.getMapId()) {
				innerFound = true;
				break;
			}
			lastValidId = current.getPoint().getTimestamp();
		}
		if (innerFound) {
			openPlan(lastValidId);
		}
	}

	@Override
	public void nextTarget(MapItem item) {
		// The loop stops one short of the last index, so i + 1 is always valid, and the last match
		// wins. Example: [4, 7, 9] with item map 7 opens 9. Item map 9 matches only the last step,
		// so nothing opens. An empty list skips the loop.
		int maxIndex = pathSteps.size() - 1;
		long nextId = 0;
		boolean inFound = false;
		for (int i = 0; i < maxIndex; i++) {
			if (pathSteps.get(i).getPoint().getTimestamp() == item.getMapId()) {
				inFound = true;
				nextId = pathSteps.get(i + 1).getPoint().getTimestamp();
			}
		}
		if (inFound) {
			openPlan(nextId);
		}
	}

	/**
	 * Set by showRouteProgress and dismissed through dismissLoadingDialog once a path arrives.
	 */
	DialogFragment loadingDialog;

	/**
	 * The dialog cannot be cancelled and stays until onPathFound dismisses it.
	 */
	public void showRouteProgress() {
		loadingDialog = LoadingDialog.newInstance(null, getString(R.string.map_pf_calcul));
		loadingDialog.setCancelable(false);
		loadingDialog.show(getSupportFragmentManager(), "loadingdialog");
		startRouteCalculation(true);
	}

	@Override
	public PathFindingStep getPathStep(long mapId) {
		// Returns the first step whose point timestamp equals mapId, or null when there is no
		// match or no path has been found yet.
		if (pathSteps != null) {
			Iterator<PathFindingStep> iterator = pathSteps.iterator();
			while (iterator.hasNext()) {
				PathFindingStep step = iterator.next();
				if (step.getPoint().getTimestamp() == mapId) {
					return step;
				}
			}
		}
		return null;
	}

	@Override
	public MapItem getStartTarget() {
		return startPoint;
	}

	@Override
	public MapItem getEndTarget() {
		return destinationPoint;
	}

	/**
	 * Created on first use. Keys are cast from long to int, so two keys that differ only above the
	 * low 32 bits share one entry.
	 */
	private SparseBooleanArray highlightedMaps;

	@Override
	public void setPoiSelected(long key, boolean value) {
		if (highlightedMaps == null) {
			highlightedMaps = new SparseBooleanArray();
		}
		highlightedMaps.put((int) key, value);
	}

	@Override
	public boolean isPoiSelected(long key) {
		if (highlightedMaps != null) {
			// Keys never set read as false, as does every key before the array exists.
			return highlightedMaps.get((int) key, false);
		} else {
			return false;
		}
	}

	private void startRouteCalculation(boolean alwaysCalculateRoute) {
		// The current endpoints are passed as they are and may be null when coming from resetMap.
		// This activity is the task's callback, and the task runs on its own HighPriorityThread
		// rather than on the UI thread.
		PathSearchTask task = new PathSearchTask(alwaysCalculateRoute,
				startPoint, destinationPoint);
		task.setCallback(this);
		Thread t = new HighPriorityThread(this, task);
		t.start();
	}

	private void dismissLoadingDialog() {
		// The dismissal is posted to the main looper. A null or already dismissed dialog, as after
		// a resetMap calculation that showed none, ends in the empty catch.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					// What a mess, don't let it crash
				}
			}
		});
	}

	private long getMapKey() {
		// The map id from the "mapv" fragment's arguments, or 0 when no viewer is present.
		long mapKey = 0;
		Fragment mvFragment = getSupportFragmentManager().findFragmentByTag("mapv");
		if (mvFragment != null) {
			mapKey = mvFragment.getArguments().getLong("map_key", 0);
		}
		return mapKey;
	}

	private void notifyStartChanged() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"mapv");
		if (fragment != null) {
			MapViewerFragment map = (MapViewerFragment) fragment;
			map.pauseMap();
		}
	}

	private void notifyDestinationChanged() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"mapv");
		if (fragment != null) {
			MapViewerFragment map = (MapViewerFragment) fragment;
			map.resumeMap();
		}
	}

	private void showRouteOnMap() {
		Handler mainHandler = null;
		final long mapKey = getMapKey();

		// Example: a viewer showing map 3 with the start on map 5 opens plan 5. When the viewer
		// already shows the start's map, applyPathFindingStep is posted to the main looper for
		// that fragment.
		if (mapKey != startPoint.getMapId()) {
			openPlan(startPoint.getMapId());
		} else {
			mainHandler = new Handler(Looper.getMainLooper());
			final Fragment fragment = getSupportFragmentManager()
					.findFragmentByTag("mapv");
			if (fragment != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						MapViewerFragment map = (MapViewerFragment) fragment;
						map.applyPathFindingStep();
					}
				});
			}
		}
	}

	@Override
	public void onPathFound(ArrayList<PathFindingStep> foundPathSteps,
			boolean calculated) {
		// The new path replaces the old one before the dialog is dismissed. The route is drawn
		// only when the task reports calculated as true.
		pathSteps = foundPathSteps;
		dismissLoadingDialog();
		if (calculated) {
			showRouteOnMap();
		}
	}

	// Loaders
	
	private LoaderManager.LoaderCallbacks<NotificationsUnreadData> notificationLoaderCallbacks = new LoaderManager.LoaderCallbacks<NotificationsUnreadData>() {

		@Override
		public Loader<NotificationsUnreadData> onCreateLoader(int id,
				Bundle args) {
			// Each loader counts unread notifications for this activity's event; onUnreadLoaded,
			// which receives the result, has an empty body here.
			return new SummaryLoader(
					GEMainActivity.this, getEventId());
		}

		@Override
		public void onLoadFinished(Loader<NotificationsUnreadData> loader,
				NotificationsUnreadData data) {
			onUnreadLoaded(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<NotificationsUnreadData> loader) {
		}

		public void onUnreadLoaded(
				Loader<NotificationsUnreadData> loader,
				NotificationsUnreadData data) {
		}
	};

	/*
	 * UPDATE
	 */

	/* package */final void startMapUpdate() {
		// Starts a non-initial update (key_isinit false) for the application's current event.
		Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
		intent.putExtra("key_event_id", Application
				.getInstance().getCurrentEventId());
		intent.putExtra("key_isinit", false);
		startService(intent);
	}
	
	public void onEventMainThread(UpdateBatch eventMessage) {
		// Batches for other events are ignored. With "prefs_sync" at "2", the default, the update
		// starts at once; at "1" it starts at once only on Wi-Fi; otherwise the user is asked.
		// Example: "1" on mobile data shows the dialog. Declining marks the application as
		// updating.
		if (eventMessage.timestamp == Application
				.getInstance().getCurrentEventId()) {
			String prefsPref = Application.getInstance()
					.getDefaultPreferences().getString("prefs_sync", "2");
			if (prefsPref.equals("2")
					|| (prefsPref.equals("1") && NetworkUtils.isWifiConnected())) {
				startMapUpdate();
			} else {
				CustomDialog dialog = Dialogs.createUpdateDialog(eventMessage);
				dialog.setPositiveAction(new DialogClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						startMapUpdate();
					}
				});
				dialog.setNegativeAction(new DialogClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						Application.getInstance().setUpdating(true);
						dialog.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), "update_dialog");
			}
		}
	}

	public void onEventMainThread(StringPair i) {
		// Shows a message dialog built from the pair's two strings, tagged "error_dialog".
		Dialogs.createMessageDialog(i.first, i.second)
				.show(getSupportFragmentManager(), "error_dialog");
	}

	public void onEventMainThread(FragmentEntry i) {
		// Pushes the posted fragment under its own tag, the same way as any pushFragment call.
		pushFragment(i.fragment, i.tag);
	}

	public void onEventMainThread(TimeHolder i) {
		// Only a time equal to this event's id reloads the unread-notifications loader, in the
		// same way as onResume.
		if (i.time == getEventId()) {
			getSupportLoaderManager()
					.initLoader(R.id.loader_notifications_unread2, null,
							notificationLoaderCallbacks).forceLoad();
		}
	}

	public void onEventMainThread(IdFlagCount i) {
		// For this event only, shows an indeterminate progress bar above the other views;
		// TaggedIdFlag hides it again for the same event.
		if (i.getId() == getEventId()) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			progressBar.setIndeterminate(true);
		}
	}

	public void onEventMainThread(TaggedIdFlag i) {
		if (i.getId() == getEventId()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(PlaceholderMarker i) {
		// Applies to any event: the bar is hidden and the current fragment and downloader are
		// refreshed.
		progressBar.setVisibility(View.GONE);
		refreshAll();
	}

	public void onEventMainThread(UpdateStartedEvent i) {
		// Shows the indeterminate progress bar whatever the event, unlike the id-checked
		// IdFlagCount handler.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		progressBar.setIndeterminate(true);
	}

}
