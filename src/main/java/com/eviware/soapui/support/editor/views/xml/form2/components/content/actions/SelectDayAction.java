/*
 * Lets the user set an xs:gDay value, a day of the month with a timezone, through a lazily built
 * dialog holding a 1–31 day combo and the timezone combo. Each run preloads the dialog from the
 * editor's text or from today. On OK it writes the XmlGDay string of a Calendar carrying the
 * chosen day and offset.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGDay;

public class SelectDayAction extends AbstractDateTimeAction {

    /**
     * Built on the first action and reused.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectDayAction(ContentEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }

        String val = editor.getFieldValue();
        // Today is the default, and blank or unparsable text keeps it.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isBlank(val)) {
                gDate = new GDate(val);
            }
        } catch (RuntimeException e) {
            // ignore
        }

        dialog.setIntValue("Day", gDate.getDay());
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            // Only the day and offset matter for the XmlGDay string; the rest of the calendar is
            // the current moment.
            calendar.set(Calendar.DAY_OF_MONTH, dialog.getIntValue("Day", calendar.get(Calendar.DAY_OF_MONTH)));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlGDay xmlGDay = XmlGDay.Factory.newInstance();
            xmlGDay.setCalendarValue(calendar);
            editor.setFieldValue(xmlGDay.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Day");
        XForm form = builder.createForm("Main");

        StringList days = new StringList();
        // Builds the strings "1" to "31" from a zero-based loop.
        for (int i = 0; i < 31; i++) {
            days.add(String.valueOf(i + 1));
        }
        form.addComboBox("Day", days.toStringArray(), "Day of month");
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Day and Timezone", null);
    }
}
