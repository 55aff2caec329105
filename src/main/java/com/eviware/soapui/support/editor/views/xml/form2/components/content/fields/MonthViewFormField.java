/*
 * Wraps a month chooser as a form field whose value is the chooser's month number as a string.
 * User changes to the "month" property are forwarded as value-changed events, while updates made
 * through setDay run with the listener detached.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom.CustomMonthChooser;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.toedter.calendar.JMonthChooser;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

public class MonthViewFormField extends AbstractSwingXFormField<JMonthChooser> implements PropertyChangeListener {

    public MonthViewFormField() {
        super(new CustomMonthChooser());
        getComponent().addPropertyChangeListener(this);
        getComponent().setToolTipText("Select the desired Month");
        getComponent().setPreferredSize(new Dimension(150, 20));
    }

    /**
     * Changes the chooser's month while this listener is removed, so the change fires no
     * value-changed event.
     */
    public void setDay(int month) {
        getComponent().removePropertyChangeListener(this);
        getComponent().setMonth(month);
        getComponent().addPropertyChangeListener(this);
    }

    @Override
    public String getValue() {
        try {
            return Integer.toString(getComponent().getMonth());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setValue(String value) {
        try {
            // Null or non-numeric text falls back to the current month from Calendar.MONTH, which
            // counts from 0 for January.
            getComponent().setMonth(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            getComponent().setMonth(Calendar.getInstance().get(Calendar.MONTH));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("month")) {
            fireValueChanged(evt.getNewValue().toString(), evt.getOldValue().toString());
        }
    }
}
