/*
 * Lets the user set an xs:dateTime value through a dialog of year, month and day views, a time
 * field and a timezone combo. The dialog is built on first use and reused. Each run preloads it
 * from the editor's text or the current moment. On OK it sets the date fields, then the time, then
 * the timezone on a Calendar, and writes its XmlDateTime string to the editor. It overrides
 * addTimezones to fix the combo's height.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.DayViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.TimeFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.impl.swing.JComboBoxFormField;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.JComboBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlDateTime;

public class SelectDateTimeAction extends AbstractDateTimeAction {

    /**
     * Created lazily on the first action and reused afterwards.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;
    /**
     * Referenced by the year and month listeners to keep the day view in step.
     */
    private DayViewFormField dayField;

    public SelectDateTimeAction(ContentEditor valueEditor) {
        this.editor = valueEditor;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }
        String val = editor.getFieldValue();
        // Falls back to now when the editor is blank or its text cannot be parsed as a GDate.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isBlank(val)) {
                gDate = new GDate(val);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        dialog.setIntValue("Year", gDate.getYear());
        // Converts the 1–12 GDate month to the 0–11 index that the dialog and Calendar use.
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setIntValue("Day", gDate.getDay());
        dialog.setValue("Time", val);
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            // Starts from now, and each getIntValue receives the current field as its default.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dialog.getIntValue("Year", calendar.get(Calendar.YEAR)));
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            calendar.set(Calendar.DAY_OF_MONTH, dialog.getIntValue("Day", calendar.get(Calendar.DAY_OF_MONTH)));
            // The time is copied by extractTime, which leaves the calendar unchanged if the text
            // does not parse as an xs:time.
            extractTime(calendar, dialog.getValue("Time"));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlDateTime xmlDateTime = XmlDateTime.Factory.newInstance();
            xmlDateTime.setCalendarValue(calendar);
            editor.setFieldValue(xmlDateTime.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set DateTime");
        XForm form = builder.createForm("Main");

        // Year changes are passed to the day view. Non-numeric text is printed and dropped.
        form.addComponent("Year", new YearViewFormField()).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                try {
                    dayField.setYear(Integer.parseInt(newValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Month changes likewise reach the day view through setMonth.
        form.addComponent("Month", new MonthViewFormField()).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                try {
                    dayField.setMonth(Integer.parseInt(newValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Created before the dialog is built, so it exists by the time a listener fires on user
        // input.
        dayField = new DayViewFormField();
        form.addComponent("Day", dayField);
        form.addComponent("Time", TimeFormField.build());
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Date, Time and Timezone", null);
    }

    /*
    * gives the timezone combo box a fixed preferred height of 20 pixels
    */
    protected void addTimezones(XForm form) {
        // The cast assumes the Swing builder's form returns a JComboBoxFormField. Only the height
        // changes; the width stays as Swing computes it.
        JComboBox comboBoxComponent = ((JComboBoxFormField) form.addComboBox("Timezone", TIMEZONES,
                "Select the desired timezone")).getComboBoxComponent();
        comboBoxComponent.setPreferredSize(new Dimension(comboBoxComponent.getPreferredSize().width, 20));
    }

}
