package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.x.impl.swing.AbstractSwingXFormField;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.apache.xmlbeans.GDate;

/**
 * Form field for a time of day. Its value is the time as an xs:time text "HH:mm:ss"; it takes the
 * time part of an xs:time or xs:dateTime text.
 */
public class TimeFormField extends AbstractSwingXFormField<JSpinner> {
    private static final String TIME_FORMAT = "HH:mm:ss";

    private TimeFormField() {
        super(new JSpinner(new SpinnerDateModel()));
        getComponent().setEditor(new JSpinner.DateEditor(getComponent(), TIME_FORMAT));
        getComponent().setToolTipText("Select the desired time");
        getComponent().setPreferredSize(new Dimension(150, 20));
        getComponent().addChangeListener(e -> fireValueChanged(getValue(), null));
    }

    public static TimeFormField build() {
        return new TimeFormField();
    }

    @Override
    public String getValue() {
        return new SimpleDateFormat(TIME_FORMAT).format((Date) getComponent().getValue());
    }

    /**
     * A value without a readable time selects the current time.
     */
    @Override
    public void setValue(String value) {
        Calendar calendar = Calendar.getInstance();
        try {
            GDate time = new GDate(value);
            if (time.hasTime()) {
                calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
                calendar.set(Calendar.MINUTE, time.getMinute());
                calendar.set(Calendar.SECOND, time.getSecond());
            }
        } catch (RuntimeException e) {
            // not a time: the current time stays
        }
        getComponent().setValue(calendar.getTime());
    }
}
