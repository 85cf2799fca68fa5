/*
 * Process-wide boolean held only in a static field, so it resets when the process ends.
 */
package com.elsatro.callrecorder.util;

public class PreferenceUtils {
    private static boolean onAfterMessage;

    public static void setOnAfterMessage(boolean value) {
        onAfterMessage = value;
    }

    public static boolean isOnAfterMessage() {
        return onAfterMessage;
    }
}
