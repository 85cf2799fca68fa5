/*
 * Platform ListPreference with only the two-argument constructor that preference XML inflation
 * calls.
 */
package com.elsatro.callrecorder.util.preferences;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.preference.ListPreference {
    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
