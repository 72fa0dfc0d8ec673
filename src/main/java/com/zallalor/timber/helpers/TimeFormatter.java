/*
 * Turns millisecond durations into clock text for the video rows.
 */
package com.zallalor.timber.helpers;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Formats a duration in milliseconds as "m:ss", or "h:mm:ss" when it runs an hour or more.
     */
    public static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds: 754000 gives 754 s, 0 h and 12 min, so
        // "12:34"; 3725000 gives 1 h, 2 min and 5 s, so "1:02:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
