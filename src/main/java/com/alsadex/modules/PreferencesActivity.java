/*
 * Settings screen that is themed from the app's fill colour and wires a listener to each of
 * several preferences loaded from XML. The listeners show the licenses dialog, keep the sync
 * list's summary in step with its value, toast device and version ids, save the notification flag
 * and restart push registration, and clear cached event data after a confirmation. Clearing runs
 * through LoadingTask, then ends the activity with RESULT_FIRST_USER so the caller can react.
 * Start and stop are reported to ActivityCounter.
 */
package com.alsadex.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.common.states.StateChange;
import com.alsadex.common.states.TransitionState;
import com.alsadex.common.ui.dialogs.LicensesDialogFactory;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.ActivityCounter;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.util2.ColorUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;

import de.greenrobot.event.EventBus;

public class PreferencesActivity extends SherlockPreferenceActivity {

	private boolean lightTheme;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A light fill colour selects the light preferences theme; setTheme has to happen before
		// super.onCreate so that the theme applies to the inflated views.
		lightTheme = !ColorUtils.isColorDark(getAppConfig().getFillColor());
		if (lightTheme) {
			setTheme(R.style.GoomeoThemeLight_Preferences);
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.holo_light)));

		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		addPreferencesFromResource(R.xml.preferences);

		SpannableString s = new SpannableString(getString(R.string.menu_prefs));
		// Colours the whole title text with the fill colour.
		s.setSpan(new ForegroundColorSpan(getAppConfig().getFillColor()), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		getSupportActionBar().setTitle(s);
		getSupportActionBar().setIcon(lightTheme ? R.drawable.ic_action_home_holo_light: R.drawable.ic_action_home_holo_dark);
		getSupportActionBar().setBackgroundDrawable(getAppConfig().getBackground());

		final SharedPreferences prefs = Application.getInstance().getPrefs();

		Preference version = findPreference("version");
		final CheckBoxPreference notifActivate = (CheckBoxPreference) findPreference("notif_activate");
		final Preference clearCache = findPreference("clear_cache");
		final Preference licenses = findPreference("licenses");
		final ListPreference listPreference = (ListPreference) findPreference("prefs_sync");
		// The stored value must be an integer string that indexes the entries array; for example,
		// a value of "2" shows entries[2] as the summary. A non-numeric or out-of-range value
		// throws here.
		listPreference.setSummary(listPreference.getEntries()[Integer.valueOf(listPreference.getValue())]);

		version.setSummary(DeviceUtils.getAppVersion());

		// Only the licenses preference is null-checked; the other preferences looked up above are
		// assumed to exist in the XML.
		if(licenses != null) {
			licenses.setOnPreferenceClickListener(new LicensesClickListener(this));
		}

		listPreference.setOnPreferenceChangeListener(new SyncChangeListener(this));

		version.setOnPreferenceClickListener(new VersionClickListener(this));

		notifActivate.setOnPreferenceChangeListener(new NotificationChangeListener(this, prefs));

		clearCache.setOnPreferenceClickListener(new ClearCacheClickListener(this));
	}

	private DefaultTheme getAppConfig() {
		return DefaultTheme.getInstance();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen, and the item is still passed to the superclass.
		if(item.getItemId()== android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityCounter.getInstance().activityStopped();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop are reported to ActivityCounter in matching pairs.
		ActivityCounter.getInstance().activityStarted(false);
	}

	static class LicensesClickListener implements Preference.OnPreferenceClickListener {
		final PreferencesActivity activity;

		LicensesClickListener(PreferencesActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			LicensesDialogFactory.getInstance().create(activity).show();
			return true;
		}
	}

	static class SyncChangeListener implements Preference.OnPreferenceChangeListener {
		final PreferencesActivity activity;

		SyncChangeListener(PreferencesActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Applies the same index lookup as in onCreate to the incoming value; returning true
			// lets the new value be saved.
			preference.setSummary(((ListPreference) preference).getEntries()[Integer.valueOf(newValue
					.toString())].toString());
			return true;
		}
	}

	static class VersionClickListener implements Preference.OnPreferenceClickListener {
		final PreferencesActivity activity;

		VersionClickListener(PreferencesActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Shows the device id and both app version numbers in a short toast.
			Toast.makeText(
					activity,
					String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d", DeviceUtils.getPhoneId(),
							Application.getInstance().getVersion(),
							Application.getInstance().getVersionV4()),
					Toast.LENGTH_SHORT).show();
			// Returning false reports the click as not handled.
			return false;
		}
	}

	static class NotificationChangeListener implements Preference.OnPreferenceChangeListener {
		final PreferencesActivity activity;
		final SharedPreferences preferences;

		NotificationChangeListener(
				PreferencesActivity activity,
				SharedPreferences preferences) {
			this.activity = activity;
			this.preferences = preferences;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The flag is written and registration relaunched only when Play Services is
			// available, but returning true saves the checkbox state in every case.
			if(DeviceUtils.isPlayServicesAvailable(activity)) {
				android.content.SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("notif_status", (Boolean) newValue);
				edit.commit();

				IntentLauncher.launchGcmRegistration(activity, Application.getInstance().getCurrentEventId());
			}

			return true;
		}
	}

	static class ClearCacheClickListener implements Preference.OnPreferenceClickListener {
		final PreferencesActivity activity;

		ClearCacheClickListener(PreferencesActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Asks for confirmation first; only the OK button starts the clearing task.
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setMessage(R.string.settings_data_cache_clear_confirm);
			dialog.setNegativeButton(
					Application.getInstance().getString(R.string.global_cancel),
					new ClearCacheCancelListener(this));
			dialog.setPositiveButton(
					Application.getInstance().getString(R.string.global_ok),
					new ClearCacheConfirmListener(this));
			dialog.create().show();
			return true;
		}
	}

	static class ClearCacheCancelListener implements DialogInterface.OnClickListener {
		final ClearCacheClickListener parent;

		ClearCacheCancelListener(ClearCacheClickListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
		final ClearCacheClickListener parent;

		ClearCacheConfirmListener(ClearCacheClickListener parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Runs the clear through LoadingTask, so a loading dialog covers the work.
			new ClearCacheTask(this).executeTask(new Void[0]);
		}
	}

	static class ClearCacheTask extends LoadingTask {
		final ClearCacheConfirmListener parent;

		ClearCacheTask(
				ClearCacheConfirmListener parent) {
			super(parent.parent.activity);
			this.parent = parent;
		}

		@Override
		protected Void doWork() {
			// STARTED and ENDED are posted to the event bus around the clear, so subscribers see
			// the current event's state as in transition while it runs.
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

			// RESULT_FIRST_USER tells the launching activity that cached data was cleared;
			// finishing right away keeps the user off a screen whose data has just been reset.
			parent.parent.activity.setResult(Activity.RESULT_FIRST_USER);
			parent.parent.activity.finish();
		}
	}
}
