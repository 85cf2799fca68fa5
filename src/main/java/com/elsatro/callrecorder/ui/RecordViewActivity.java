/*
 * Hosts the record screen. On first creation it reads the History under extra keyId and adds
 * RecordViewFragment to the content area. On recreation the fragment manager restores it instead.
 * openJournalFragment replaces that fragment with the journal and pushes the change onto the back
 * stack, so back returns to the record view.
 */
package com.elsatro.callrecorder.ui;

import android.os.Bundle;

import com.elsatro.callrecorder.core.History;

public class RecordViewActivity extends MaterialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            History history = (History) getIntent().getSerializableExtra("keyId");
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecordViewFragment.getIntance(history)).commit();
        }
    }

    public void openJournalFragment(History history) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, JournalFragment.newInstance(history)).addToBackStack(null).commit();
    }
}
