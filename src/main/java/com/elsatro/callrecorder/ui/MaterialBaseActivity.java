/*
 * Gives the fragment in android.R.id.content the back press first: an
 * ItemListUltimateRecyclerFragment pops its back stack or finishes the activity, and anything else
 * gets the default behaviour.
 */
package com.elsatro.callrecorder.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elsatro.callrecorder.recycler.ItemListUltimateRecyclerFragment;

public class MaterialBaseActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof ItemListUltimateRecyclerFragment) {
            ((ItemListUltimateRecyclerFragment<?>) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
