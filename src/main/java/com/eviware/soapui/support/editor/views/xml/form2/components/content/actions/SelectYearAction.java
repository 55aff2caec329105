/*
 * Lets the user set an xs:gYear value through a dialog of a year view and the timezone combo,
 * built on first use and reused. Each run preloads the year and offset from the editor's text or
 * from now. On OK the XmlGYear string of a Calendar with those values is written back.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGYear;

public class SelectYearAction extends AbstractDateTimeAction {

    /**
     * Null until the first action creates it.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectYearAction(ContentEditor editor) {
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
        dialog.setIntValue("Year", gDate.getYear());
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            // The current year is passed as getIntValue's default.
            calendar.set(Calendar.YEAR, dialog.getIntValue("Year", calendar.get(Calendar.YEAR)));
            // A timezone entry that is not numeric leaves the calendar's own zone, because
            // extractTimezone ignores the parse failure.
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlGYear xmlGYear = XmlGYear.Factory.newInstance();
            xmlGYear.setCalendarValue(calendar);
            editor.setFieldValue(xmlGYear.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Year");
        XForm form = builder.createForm("Main");

        form.addComponent("Year", new YearViewFormField());
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Year and Timezone", null);
    }
}
