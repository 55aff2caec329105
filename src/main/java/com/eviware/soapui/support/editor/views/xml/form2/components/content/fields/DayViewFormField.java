/*
 * Wraps a calendar day chooser as a form field whose value is the selected day of the month, as a
 * decimal string. The constructor styles the chooser and registers the field as its property
 * listener, so a day the user picks is forwarded as a value-changed event. The setDay, setMonth
 * and setYear setters detach that listener while they change the chooser.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom.CustomDayChooser;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.toedter.calendar.JDayChooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.BorderFactory;

public class DayViewFormField extends AbstractSwingXFormField<JDayChooser> implements PropertyChangeListener {

    /**
     * Shows the week-of-year column by default.
     */
    public DayViewFormField() {
        this(true);
    }

    public DayViewFormField(boolean weekOfYearVisible) {
        super(new CustomDayChooser());
        getComponent().setDayBordersVisible(false);
        // Registering here routes every property change the chooser reports through propertyChange
        // below.
        getComponent().addPropertyChangeListener(this);
        getComponent().setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.BORDER_COLOR));
        getComponent().setDecorationBackgroundColor(GlobalStyles.TextField.ENABLED_COLOR);
        getComponent().setWeekOfYearVisible(weekOfYearVisible);
        getComponent().setToolTipText("Select the desired Day");
        getComponent().setBorder(BorderFactory.createLineBorder(GlobalStyles.TextField.BORDER_COLOR));
        getComponent().setSundayForeground(GlobalColors.GUARDSMAN_RED);
        getComponent().setWeekdayForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
    }

    /**
     * Removes the listener before the change and re-adds it after, so a day set from code raises
     * no value-changed event; only changes made in the chooser reach fireValueChanged.
     */
    public void setDay(int day) {
        getComponent().removePropertyChangeListener(this);
        getComponent().setDay(day);
        getComponent().addPropertyChangeListener(this);
    }

    /**
     * Uses the same detach, change, re-attach order as setDay; without the final re-add, later
     * user picks would also stop firing value changes.
     */
    public void setMonth(int month) {
        getComponent().removePropertyChangeListener(this);
        getComponent().setMonth(month);
        getComponent().addPropertyChangeListener(this);
    }

    public void setYear(int year) {
        getComponent().removePropertyChangeListener(this);
        getComponent().setYear(year);
        getComponent().addPropertyChangeListener(this);
    }

    @Override
    public String getValue() {
        // Returns, for example, "7" when the seventh is selected; a runtime failure while reading
        // the chooser is printed and yields null.
        try {
            return Integer.toString(getComponent().getDay());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setValue(String value) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
        // "14" selects day 14 while "abc" selects today's day of the month. Unlike setDay, this
        // keeps the listener attached, so the change can fire a value-changed event.
        try {
            getComponent().setDay(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            getComponent().setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the "day" property is forwarded, and other reported properties are ignored; the new
        // and old values are passed on as strings, new first.
        if (evt.getPropertyName().equals("day")) {
            fireValueChanged(evt.getNewValue().toString(), evt.getOldValue().toString());
        }
    }
}
