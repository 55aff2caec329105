package com.eviware.soapui.support;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats for logs and reports, in the local time zone.
 */
public class DateUtil {
    private static final String SIMPLE_WITH_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String EXTRA_FULL = "yyyy-MM-dd HH:mm:ss.SSS z";

    public static String formatSimpleWithMillis(Date date) {
        return new SimpleDateFormat(SIMPLE_WITH_MILLIS).format(date);
    }

    public static String formatFull(Date date) {
        return new SimpleDateFormat(FULL).format(date);
    }

    /**
     * Date and time with milliseconds and time zone.
     */
    public static String formatExtraFull(Date date) {
        return new SimpleDateFormat(EXTRA_FULL).format(date);
    }
}
