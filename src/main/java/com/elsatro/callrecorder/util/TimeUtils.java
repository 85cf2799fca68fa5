/*
 * Formatting and playback-progress arithmetic for recordings.
 */
package com.elsatro.callrecorder.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getDateOfRecord(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(date);
    }

    public static String getDurationString(long millis) {
        // Milliseconds become whole seconds, so 10000 shows as 00:10.
        return DateUtils.formatElapsedTime(millis / 1000);
    }

    public static int getProgressPercentage(long current, long total) {
        // 2000 of 10000 gives 20; a total of 0 or less gives 0 instead of dividing by zero, and
        // the result is capped at 100.
        return total <= 0 ? 0 : (int) Math.min(100, current * 100 / total);
    }

    public static int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps the product from overflowing int; 50 of 10000 gives 5000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
