/*
 * Platform SwitchPreference with only the two-argument constructor that preference XML inflation
 * calls.
 */
package com.elsatro.callrecorder.util.preferences;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchPreference extends android.preference.SwitchPreference {
    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
