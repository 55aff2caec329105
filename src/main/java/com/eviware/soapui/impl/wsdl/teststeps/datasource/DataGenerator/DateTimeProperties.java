/*
 * Holds the settings DateTimeGeneratedValueProvider reads once when it is constructed. The fields
 * are plain values, and none is checked when it is set.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.Calendar;

/**
 * Settings of the date and time generator: the range, the output format, and the steps of a sequence.
 */
public class DateTimeProperties implements AdditionalProperties {
    /**
     * When this is formatCustom, the provider uses customFormat instead; a null value means
     * format1.
     */
    private DateSetting format;
    /**
     * Read only when format is formatCustom; null or empty falls back to format1's pattern.
     */
    private String customFormat;
    private boolean sequent;
    /**
     * The four step fields are summed into one millisecond step. Negative parts are allowed, and a
     * negative total runs the sequence downwards from the maximum.
     */
    private int stepDays;
    private int stepHours;
    private int stepMins;
    private int stepSeconds;
    /**
     * Null means the epoch instant to the provider.
     */
    private Calendar minDate;
    /**
     * Null means the time the provider is built.
     */
    private Calendar maxDate;

    public DateSetting getFormat() {
        return format;
    }

    public void setFormat(DateSetting format) {
        this.format = format;
    }

    public String getCustomFormat() {
        return customFormat;
    }

    public void setCustomFormat(String customFormat) {
        this.customFormat = customFormat;
    }

    public boolean isSequent() {
        return sequent;
    }

    public void setSequent(boolean sequent) {
        this.sequent = sequent;
    }

    public int getStepDays() {
        return stepDays;
    }

    public void setStepDays(int stepDays) {
        this.stepDays = stepDays;
    }

    public int getStepHours() {
        return stepHours;
    }

    public void setStepHours(int stepHours) {
        this.stepHours = stepHours;
    }

    public int getStepMins() {
        return stepMins;
    }

    public void setStepMins(int stepMins) {
        this.stepMins = stepMins;
    }

    public int getStepSeconds() {
        return stepSeconds;
    }

    public void setStepSeconds(int stepSeconds) {
        this.stepSeconds = stepSeconds;
    }

    public Calendar getMinDate() {
        return minDate;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }
}
