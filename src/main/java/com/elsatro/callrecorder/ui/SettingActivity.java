/*
 * Settings screen built from R.xml.app_preferences. loadLabels looks up each preference by key and
 * sets its title, summary and list entries from resources, so running it again relabels the whole
 * screen in the current language. The activity listens for shared-preference changes while shown.
 * A "languages" change switches the default Locale and the application resources' configuration,
 * then relabels the screen, and a "chbMessage" change is copied into PreferenceUtils. On back, the
 * activity returns RESULT_OK with "language_change" only if the language was changed.
 */
package com.elsatro.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceCategory;

import com.elsatro.callrecorder.R;
import com.elsatro.callrecorder.util.PreferenceUtils;
import com.elsatro.callrecorder.util.preferences.ListPreference;
import com.elsatro.callrecorder.util.preferences.PreferenceActivity;
import com.elsatro.callrecorder.util.preferences.SwitchPreference;

import java.util.Locale;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
    private PreferenceCategory appLanguage;
    private ListPreference languages;
    private PreferenceCategory notify;
    private SwitchPreference notifySwitch;
    private PreferenceCategory recordSettings;
    private ListPreference recordSource,recordQuality, fileFormat;
    /**
     * Set when a language change is seen and never cleared here, so several changes still produce
     * one result.
     */
    private boolean isLanguageChange = false;

    @Override
    protected int getPreferencesXmlId() {
        return R.xml.app_preferences;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.activity_settings_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLabels finds preferences by key, so it runs after super.onCreate has set up the
        // preference screen.
        loadLabels();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    private void loadLabels(){
        // Keys must match the preference XML; an unknown key gives null, and the setTitle call on
        // it throws NullPointerException.
        notify = (PreferenceCategory) findPreference("notice");
        notify.setTitle(R.string.notify_category_title);
        notifySwitch = (SwitchPreference) findPreference("chbMessage");
        notifySwitch.setTitle(R.string.notify_title);
        notifySwitch.setSummary(R.string.notify_summary);

        recordSettings = (PreferenceCategory) findPreference("record_settings");
        recordSettings.setTitle(R.string.record_category_name);
        recordSource = (ListPreference) findPreference("source_record");
        recordSource.setEntries(R.array.source_record);
        recordSource.setEntryValues(R.array.source_record_values);
        recordSource.setSummary(R.string.source_record_summary);
        recordSource.setTitle(R.string.source_record);

        recordQuality = (ListPreference) findPreference("quality_record");
        recordQuality.setEntries(R.array.quality_entries);
        recordQuality.setEntryValues(R.array.quality_values);
        recordQuality.setSummary(R.string.quality_record_summary);
        recordQuality.setTitle(R.string.quality_record);

        fileFormat = (ListPreference) findPreference("file_format");
        fileFormat.setEntries(R.array.format_entries);
        fileFormat.setEntryValues(R.array.format_values);
        fileFormat.setSummary(R.string.file_format_summary);
        fileFormat.setTitle(R.string.file_format);

        appLanguage = (PreferenceCategory) findPreference("app_language");
        appLanguage.setTitle(R.string.language_settings);
        languages = (ListPreference) findPreference("languages");
        languages.setEntries(R.array.languages_entries);
        languages.setEntryValues(R.array.languages_values);
        languages.setSummary(R.string.languages_summary);
        languages.setTitle(R.string.language_settings);
        // The toolbar title is set here too, so it also follows a language switch.
        getToolbar().setTitle(R.string.activity_settings_name);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals("languages")){
            // Falls back to "ru" when no language is stored; the value is used as a bare language
            // code for the Locale.
            String idioma = sharedPreferences.getString("languages", "ru");
            Locale locale = new Locale(idioma);
            Locale.setDefault(locale);
            // A fresh Configuration carrying only the new locale is applied to the application
            // resources, using the base context's display metrics. loadLabels then reloads every
            // string, so the screen shows the new language at once.
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            isLanguageChange = true;
            loadLabels();
        }
        if (key.equals("chbMessage")){
            // Missing values count as false before being copied into PreferenceUtils.
            boolean chbMessageAfter = sharedPreferences.getBoolean("chbMessage",false);
            PreferenceUtils.setOnAfterMessage(chbMessageAfter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops callbacks while the screen is not in the
        // foreground; onResume registers the listener again.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // With no language change, no result is set, so the caller gets the activity default of
        // RESULT_CANCELED.
        if(isLanguageChange){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("language_change",isLanguageChange);
            setResult(Activity.RESULT_OK,returnIntent);
        }
        super.onBackPressed();
    }
}
