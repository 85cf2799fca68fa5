/*
 * Robolectric tests of SettingActivity. They check the toolbar and preference titles, relabelling
 * after the languages preference is set to ru, the language_change result on back, a canceled
 * result when nothing changed, and the notification switch updating PreferenceUtils.
 */
package com.elsatro.callrecorder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;

import com.elsatro.callrecorder.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly set up
     * activity.
     */
    private final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

    @Test
    public void opensRelabelledUnderTheToolbar() {
        assertEquals("Settings", activity.getToolbar().getTitle());
        assertEquals("Record source", activity.findPreference("source_record").getTitle());
    }

    @Test
    public void languageChangeRelabelsAndIsReported() {
        ((ListPreference) activity.findPreference("languages")).setValue("ru");
        assertEquals("Настройки", activity.getToolbar().getTitle());
        assertEquals("Язык", activity.findPreference("languages").getTitle());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("language_change", false));
    }

    @Test
    public void backWithoutChangeIsCanceled() {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void notificationSwitchIsMirrored() {
        // Clicking list position 1 is expected to set PreferenceUtils' static flag.
        activity.getListView().performItemClick(null, 1, 0);
        assertTrue(PreferenceUtils.isOnAfterMessage());
    }
}
