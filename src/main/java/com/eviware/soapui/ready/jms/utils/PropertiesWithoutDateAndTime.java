/*
 * Stores properties like java.util.Properties but drops the timestamp comment line that store
 * writes. store wraps the target writer in a filter that parses each '#'-prefixed string with the
 * layout of Date.toString and skips writing it when parsing succeeds.
 */
package com.eviware.soapui.ready.jms.utils;

import jakarta.validation.constraints.NotNull;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class PropertiesWithoutDateAndTime extends Properties {

    private static class DateAndTimeCommentsFreeWriter extends BufferedWriter {
        /**
         * Mirrors the layout java.util.Date.toString produces.
         */
        private static final String JAVA_DATE_TO_STRING_PATTERN = "EEE MMM dd HH:mm:ss zzz yyyy";
        private SimpleDateFormat newDateToStringFormat;

        DateAndTimeCommentsFreeWriter(Writer writer) {
            super(writer);

        }

        /**
         * The format is created on first use and then reused for the rest of this writer's life.
         */
        private SimpleDateFormat getNewDateToStringFormat() {
            if (newDateToStringFormat == null) {
                newDateToStringFormat = new SimpleDateFormat(JAVA_DATE_TO_STRING_PATTERN);
            }
            return newDateToStringFormat;
        }

        @Override
        public void write(@NotNull String str, int off, int len) throws IOException {
            boolean isDate = false;
            try {
                // Every '#' is removed before parsing; any written comment string that parses as a
                // date is dropped, whether it is the timestamp or part of the caller's comments.
                if (str.startsWith("#")) {
                    final String stringToParse = str.replace("#", "");
                    getNewDateToStringFormat().parse(stringToParse);
                    isDate = true;
                }
            } catch (ParseException e) {
                //no op
            } finally {
                if (!isDate) {
                    super.write(str, off, len);
                }
            }
        }

    }

    @Override
    public void store(Writer writer, String comments) throws IOException {
        super.store(new DateAndTimeCommentsFreeWriter(writer), comments);
    }
}
