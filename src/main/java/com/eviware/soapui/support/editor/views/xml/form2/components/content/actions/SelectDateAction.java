/*
 * Lets the user set an xs:date value in a content editor through a dialog of year, month and day
 * views plus a timezone combo. The dialog is built on first use and reused. Each run preloads it
 * from the editor's current text, and on OK it builds a Calendar from the choices and writes its
 * XmlDate string back to the editor.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.DayViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlDate;

public class SelectDateAction extends AbstractDateTimeAction {

    /**
     * Built lazily by createDialog on the first action and kept for later runs.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;
    /**
     * Kept so the year and month listeners can update the day view.
     */
    private DayViewFormField dayField;

    public SelectDateAction(ContentEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }

        String val = editor.getFieldValue();
        // Defaults to now. Blank text keeps the default, and unparsable text is ignored so the
        // dialog still opens.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isBlank(val)) {
                gDate = new GDate(val);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        dialog.setIntValue("Year", gDate.getYear());
        // GDate months are 1–12 while the dialog and Calendar.MONTH use 0–11, so March, 3, becomes
        // 2.
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setIntValue("Day", gDate.getDay());
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            // Starts from the current moment, so fields the dialog does not set, such as the time
            // of day, keep their current values. Each getIntValue is given the current field as
            // its default.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dialog.getIntValue("Year", calendar.get(Calendar.YEAR)));
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            calendar.set(Calendar.DAY_OF_MONTH, dialog.getIntValue("Day", calendar.get(Calendar.DAY_OF_MONTH)));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlDate xmlDate = XmlDate.Factory.newInstance();
            xmlDate.setCalendarValue(calendar);
            editor.setFieldValue(xmlDate.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Date");
        XForm form = builder.createForm("Main");

        // When the year changes, the day view is told the new year. Non-numeric text is printed
        // and ignored.
        form.addComponent("Year", new YearViewFormField()).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                try {
                    dayField.setYear(Integer.parseInt(newValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        form.addComponent("Month", new MonthViewFormField()).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                try {
                    dayField.setMonth(Integer.parseInt(newValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Assigned before the dialog is built, so it is set by the time either listener can fire
        // from user input.
        dayField = new DayViewFormField();
        form.addComponent("Day", dayField);
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Date and Timezone", null);
    }
}
