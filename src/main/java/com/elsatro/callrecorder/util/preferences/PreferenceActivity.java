/*
 * Preference screen base class: subclasses name the preferences XML and the toolbar title.
 * onCreate inflates the preferences and then places a Toolbar above the list.
 */
package com.elsatro.callrecorder.util.preferences;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toolbar;

public abstract class PreferenceActivity extends android.preference.PreferenceActivity {
    private Toolbar toolbar;

    protected abstract int getPreferencesXmlId();

    protected abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXmlId());
        toolbar = new Toolbar(this);
        toolbar.setTitle(getToolbarTitle());
        ((ViewGroup) getListView().getParent()).addView(toolbar, 0);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
