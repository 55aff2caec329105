/*
 * Produces formatted dates and times from DateTimeProperties. The constructor resolves the range,
 * the step and the pattern once into final fields. getNewValueInternal then either draws a random
 * instant or advances the stored current instant. The only state that changes between calls is
 * current, which sequential mode uses.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Dates and times between the minimum and the maximum, written in the chosen format. Random mode
 * picks any instant in the range; sequential mode starts at the minimum and adds the step of days,
 * hours, minutes and seconds for each value, starting again at the minimum after the maximum.
 */
public class DateTimeGeneratedValueProvider extends BaseParrotProvider {
    /**
     * The names of the two generation modes, with random first and sequential second.
     */
    public static final String[] GENERATION_MODE_LIST = new String[]{"Random", "Sequential"};

    private final long min;
    private final long max;
    private final boolean sequent;
    private final long stepMillis;
    private final SimpleDateFormat format;
    /**
     * Null until the first sequential value; after that it holds the last instant returned.
     */
    private Long current;

    /**
     * Builds new defaults on each call: random mode, format1, and a range from one year before now
     * up to now. Every step part is 1, which gives a sequential step of 90,061,000 ms, that is one
     * day, one hour, one minute and one second.
     */
    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.dateTime);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        DateTimeProperties properties = new DateTimeProperties();
        properties.setFormat(DateSetting.format1);
        properties.setCustomFormat("");
        properties.setSequent(false);
        properties.setStepDays(1);
        properties.setStepHours(1);
        properties.setStepMins(1);
        properties.setStepSeconds(1);
        Calendar max = Calendar.getInstance();
        Calendar min = (Calendar) max.clone();
        min.add(Calendar.YEAR, -1);
        properties.setMinDate(min);
        properties.setMaxDate(max);
        gd.setProperties(properties);
        return gd;
    }

    public DateTimeGeneratedValueProvider(DateTimeProperties properties) {
        // A null minimum becomes 0, which is the epoch instant.
        long from = convertDateToMillis(properties.getMinDate());
        // A null maximum becomes the current time at construction, not at each call.
        long to = properties.getMaxDate() == null ? System.currentTimeMillis() : convertDateToMillis(properties.getMaxDate());
        // The two ends are ordered, so a minimum later than the maximum just swaps them.
        this.min = Math.min(from, to);
        this.max = Math.max(from, to);
        this.sequent = properties.isSequent();
        // The four parts are combined in long arithmetic, and each part may be negative. For
        // example, days 0, hours 2, minutes 30 and seconds 15 give (2*60+30)*60000 + 15000 =
        // 9,015,000 ms.
        this.stepMillis = ((properties.getStepDays() * 24L + properties.getStepHours()) * 60L + properties.getStepMins()) * 60_000L
                + properties.getStepSeconds() * 1000L;
        // A null format means format1.
        String pattern = properties.getFormat() == null ? DateSetting.format1.getPattern() : properties.getFormat().getPattern();
        // A null pattern comes only from formatCustom. In that case the custom pattern is used, or
        // format1's pattern when the custom pattern is null or empty.
        if (pattern == null) {
            pattern = properties.getCustomFormat() == null || properties.getCustomFormat().isEmpty()
                    ? DateSetting.format1.getPattern() : properties.getCustomFormat();
        }
        // The pattern is compiled once here, so an invalid custom pattern fails at construction
        // rather than on each value.
        this.format = new SimpleDateFormat(pattern);
    }

    /**
     * The calendar of the given instant; null for a negative one.
     */
    public static Calendar convertFromMillis(long millis) {
        // Any instant before the epoch gives null instead of a calendar.
        if (millis < 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * The instant of the calendar; 0 for null.
     */
    public static long convertDateToMillis(Calendar calendar) {
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    @Override
    protected String getNewValueInternal() {
        long value;
        if (sequent) {
            if (current == null) {
                // A positive or zero step starts at the minimum; a negative step starts at the
                // maximum.
                current = stepMillis >= 0 ? min : max;
            } else {
                long next = current + stepMillis;
                // Stepping past either end restarts at the starting end. With min 0, max 10 and
                // step 4, the values run 0, 4, 8, 0. A zero step returns the same instant on every
                // call.
                current = next > max || next < min ? (stepMillis >= 0 ? min : max) : next;
            }
            value = current;
        } else {
            // The bound passed to nextLong is exclusive, so max + 1 makes the maximum itself a
            // possible value. An empty range returns the minimum.
            value = max <= min ? min : ThreadLocalRandom.current().nextLong(min, max + 1);
        }
        return format.format(new Date(value));
    }
}
