/*
 * Lets the user set an xs:gMonthDay value through a dialog with a month view, a 1–31 day combo and
 * the timezone combo, built on first use and reused. Each run preloads the fields from the
 * editor's text or from now. On OK the chosen month, day and offset are set on a current Calendar,
 * and its XmlGMonthDay string goes back to the editor.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGMonthDay;

public class SelectMonthDayAction extends AbstractDateTimeAction {

    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectMonthDayAction(ContentEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }
        String val = editor.getFieldValue();
        // Now is the default, and blank or unparsable text keeps it.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isBlank(val)) {
                gDate = new GDate(val);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        // Shifts the 1–12 GDate month to the 0–11 index, so 1 becomes 0.
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setIntValue("Day", gDate.getDay());
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            // The month is set before the day, and the current values are passed as the
            // getIntValue defaults.
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            calendar.set(Calendar.DAY_OF_MONTH, dialog.getIntValue("Day", calendar.get(Calendar.DAY_OF_MONTH)));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlGMonthDay xmlGMonthDay = XmlGMonthDay.Factory.newInstance();
            xmlGMonthDay.setCalendarValue(calendar);
            editor.setFieldValue(xmlGMonthDay.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set MonthDay");
        XForm form = builder.createForm("Main");

        form.addComponent("Month", new MonthViewFormField());
        StringList days = new StringList();
        // Fills the day choices "1" to "31" from a zero-based loop.
        for (int i = 0; i < 31; i++) {
            days.add(String.valueOf(i + 1));
        }
        form.addComboBox("Day", days.toStringArray(), "Day of month");
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Month, Day and Timezone", null);
    }
}
