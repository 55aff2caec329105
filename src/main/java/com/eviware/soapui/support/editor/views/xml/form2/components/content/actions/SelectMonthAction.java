/*
 * Lets the user set an xs:gMonth value through a dialog of a month view and the timezone combo,
 * built on first use and reused. Each run preloads the month and offset from the editor's text or
 * from now. On OK it writes the XmlGMonth string of a Calendar with the chosen month and offset.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGMonth;

public class SelectMonthAction extends AbstractDateTimeAction {

    /**
     * Created lazily by createDialog.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectMonthAction(ContentEditor editor) {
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
        // GDate months run 1–12 and the dialog's run 0–11, so 12 becomes 11.
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            // The current month is passed as getIntValue's default.
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlGMonth xmlGMonth = XmlGMonth.Factory.newInstance();
            xmlGMonth.setCalendarValue(calendar);
            editor.setFieldValue(xmlGMonth.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Month");
        XForm form = builder.createForm("Main");

        form.addComponent("Month", new MonthViewFormField());
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the desired Month and Timezone", null);
    }
}
