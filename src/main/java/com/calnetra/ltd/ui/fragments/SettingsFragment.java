/*
 * Builds the settings screen from R.xml.preferences and routes taps on its entries to dialogs and
 * IntentUtils actions. onCreate loads the XML and runs bindPreference for each listed key, which
 * sets a summary where one is given and registers this fragment as the click listener.
 * onPreferenceClick then picks the action by comparing the tapped key with the key strings.
 */
package com.calnetra.ltd.ui.fragments;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.RemoteConfig;
import com.calnetra.ltd.ui.activities.BaseActivity;
import com.calnetra.ltd.util.ThemesDialog;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.LocaleUtils;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	private BaseActivity activity;

	/**
	 * Skips keys missing from the XML. A null or empty value leaves the existing summary
	 * unchanged, and the more-apps entry is shown only when RemoteConfig.showOurApps is true.
	 */
	private void bindPreference(int key, String value)
	{
		Preference preference = findPreference(getStringById(key));

		if (preference != null)
		{
			if (key == R.string.pref_more_apps_key)
			{
				preference.setVisible(RemoteConfig.showOurApps);
			}

			if (!TextUtils.isEmpty(value))
			{
				preference.setSummary(value);
			}

			preference.setOnPreferenceClickListener(this);
		}
	}

	public static SettingsFragment newInstance()
	{
		Bundle args = new Bundle();
		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void openLanguageDialog()
	{
		LanguageDialogFragment.show(activity);
	}

	private void showAboutDialog()
	{
		AboutDialogFragment.show(activity);
	}

	private String getStringById(int key)
	{
		return activity.getString(key);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before any bindPreference call, because getStringById resolves keys through
		// this activity.
		activity = (BaseActivity) getActivity();

		addPreferencesFromResource(R.xml.preferences);

		// The language entry shows the current locale as its summary, and the version entry shows
		// the version name.
		bindPreference(R.string.pref_language_key, LocaleUtils.getLocale().toString());
		bindPreference(R.string.pref_theme_key, null);
		bindPreference(R.string.pref_share_key, null);
		bindPreference(R.string.pref_rate_key, null);
		bindPreference(R.string.pref_more_apps_key, null);
		bindPreference(R.string.pref_feedback_key, null);
		bindPreference(R.string.pref_app_version_key, IntentUtils.getVersionName());
		bindPreference(R.string.pref_about_key, null);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		String key = preference.getKey();

		if (key.equals(getStringById(R.string.pref_theme_key)))
		{
			ThemesDialog.show(activity);
		}
		else if (key.equals(getStringById(R.string.pref_language_key)))
		{
			openLanguageDialog();
		}
		else if (key.equals(getStringById(R.string.pref_share_key)))
		{
			IntentUtils.shareApp(activity);
		}
		else if (key.equals(getStringById(R.string.pref_rate_key)))
		{
			IntentUtils.rateApp(activity);
		}
		else if (key.equals(getStringById(R.string.pref_more_apps_key)))
		{
			IntentUtils.openDeveloperPage(activity);
		}
		else if (key.equals(getStringById(R.string.pref_feedback_key)))
		{
			IntentUtils.sendFeedback(activity);
		}
		else if (key.equals(getStringById(R.string.pref_app_version_key)))
		{
			// The version entry and the about entry both open the about dialog.
			showAboutDialog();
		}
		else if (key.equals(getStringById(R.string.pref_about_key)))
		{
			showAboutDialog();
		}

		// Returns true for every key, including keys that match no branch.
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		return false;
	}
}
