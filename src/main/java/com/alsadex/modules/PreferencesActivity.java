package com.alsadex.modules;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.ActivityCounter;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.util2.ColorUtils;
import com.alsadex.util2.DeviceUtils;

/**
 * Settings screen themed from DefaultTheme's fill color. Clearing the cache closes it with
 * RESULT_FIRST_USER.
 */
public class PreferencesActivity extends SherlockPreferenceActivity {

	private boolean lightTheme;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A fill color that is not dark selects the light theme, and later the light home icon.
		lightTheme = !ColorUtils.isColorDark(getAppConfig().getFillColor());
		if (lightTheme) {
			// This must come before super.onCreate, because the theme has to be set before the
			// views are built.
			setTheme(R.style.GoomeoThemeLight_Preferences);
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.holo_light)));

		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		addPreferencesFromResource(R.xml.preferences);

		SpannableString s = new SpannableString(getString(R.string.menu_prefs));
		// The span covers the whole title, so all of its text takes the fill color.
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
		// The stored value is an index into the entries. It must be a numeric string within range,
		// otherwise this line throws.
		listPreference.setSummary(listPreference.getEntries()[Integer.valueOf(listPreference.getValue())]);

		version.setSummary(DeviceUtils.getAppVersion());

		// Only this preference may be absent from the XML. The others are used without a null
		// check.
		if(licenses != null) {
			licenses.setOnPreferenceClickListener(new PreferencesActivity$1(this));
		}

		listPreference.setOnPreferenceChangeListener(new PreferencesActivity$2(this));

		version.setOnPreferenceClickListener(new PreferencesActivity$3(this));

		notifActivate.setOnPreferenceChangeListener(new PreferencesActivity$4(this, prefs));

		clearCache.setOnPreferenceClickListener(new PreferencesActivity$5(this));
	}

	private DefaultTheme getAppConfig() {
		return DefaultTheme.getInstance();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen, but the call still goes on to super.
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
}
