/*
 * Wraps a year chooser as a form field whose value is the year as a decimal string. setValue
 * parses text into the chooser, and the chooser's "year" property changes are passed on to the
 * field's listeners as new and old years in text form.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom.CustomJYearChooser;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.toedter.calendar.JYearChooser;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * Form field over a year chooser. Its value is the chooser's year as a decimal string.
 */
public class YearViewFormField extends AbstractSwingXFormField<JYearChooser> implements PropertyChangeListener {

    public YearViewFormField() {
        super(new CustomJYearChooser());
        getComponent().addPropertyChangeListener(this);
        getComponent().setToolTipText("Select the desired Year");
        getComponent().setPreferredSize(new Dimension(150, 20));
    }

    @Override
    public String getValue() {
        return Integer.toString(getComponent().getYear());
    }

    /**
     * A value that is no number selects the current year.
     */
    @Override
    public void setValue(String value) {
        try {
            // Integer.parseInt accepts a leading sign but no blanks or fraction, so " 2024" or
            // "2024.0" falls back to the current year; null also throws NumberFormatException and
            // takes the fallback.
            getComponent().setYear(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            getComponent().setYear(Calendar.getInstance().get(Calendar.YEAR));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property changes of the chooser, such as those from setting the tool tip or
        // preferred size, are ignored.
        if (evt.getPropertyName().equals("year")) {
            fireValueChanged(evt.getNewValue().toString(), evt.getOldValue().toString());
        }
    }
}
