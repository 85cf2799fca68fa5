/*
 * Recordings folder path, ending in a slash so an object id can be appended directly.
 */
package com.elsatro.callrecorder.util;

import android.os.Environment;

public class Constants {
    public static final String CALL_RECORDER_Folder = Environment.getExternalStorageDirectory() + "/CallRecorder/";
}
