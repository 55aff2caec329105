package com.eviware.soapui.support;

/**
 * Formats of time spans between two points in time (in milliseconds).
 */
public class TimeUtils {

    /**
     * The span in hours and minutes, as "2h 5m", or in minutes only, as "5m".
     */
    public static String formatTime(long start, long end) {
        long minutes = Math.max(0, end - start) / 60000;
        return minutes >= 60 ? (minutes / 60) + "h " + (minutes % 60) + "m" : minutes + "m";
    }

    /**
     * The span as "HH:mm:ss".
     */
    public static String formatTimeDuration(long start, long end) {
        long seconds = Math.max(0, end - start) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * The span as "HH:mm:ss.SSS".
     */
    public static String formatTimeDurationMillis(long start, long end) {
        long span = Math.max(0, end - start);
        return formatTimeDuration(0, span) + String.format(".%03d", span % 1000);
    }
}
