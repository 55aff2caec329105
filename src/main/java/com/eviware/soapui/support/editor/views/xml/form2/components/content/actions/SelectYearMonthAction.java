/*
 * Lets the user set an xs:gYearMonth value through a dialog of year and month views plus the
 * timezone combo, built on first use and reused. Each run preloads the fields from the editor's
 * text or from now. On OK the year, month and offset are set on a current Calendar, and its
 * XmlGYearMonth string replaces the editor value.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGYearMonth;

public class SelectYearMonthAction extends AbstractDateTimeAction {

    /**
     * Built by createDialog on first use.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectYearMonthAction(ContentEditor editor) {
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
        // GDate counts months 1–12 and the dialog 0–11, so 6 becomes 5.
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dialog.getIntValue("Year", calendar.get(Calendar.YEAR)));
            // Year is set first, then month, each with the current field as getIntValue's default.
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            // The offset comes last through extractTimezone, which sets ZONE_OFFSET and clears
            // DST_OFFSET.
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlGYearMonth xmlGYearMonth = XmlGYearMonth.Factory.newInstance();
            xmlGYearMonth.setCalendarValue(calendar);
            editor.setFieldValue(xmlGYearMonth.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set YearMonth");
        XForm form = builder.createForm("Main");

        form.addComponent("Year", new YearViewFormField());
        form.addComponent("Month", new MonthViewFormField());
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Year, Month and Timezone", null);
    }
}
