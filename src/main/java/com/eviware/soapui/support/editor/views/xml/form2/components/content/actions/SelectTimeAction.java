/*
 * Lets the user set an xs:time value through a dialog of a time field and the timezone combo,
 * built on first use and reused. Each run preloads the editor's text and its offset. On OK the
 * time and offset are copied onto a current Calendar, and its XmlTime string replaces the editor
 * value.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.TimeFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlTime;

public class SelectTimeAction extends AbstractDateTimeAction {

    private XFormDialog dialog;
    private final ContentEditor editor;

    public SelectTimeAction(ContentEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }
        String val = editor.getFieldValue();
        // Now is the default, so with blank or unparsable text the timezone combo shows the entry
        // for the local offset.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isBlank(val)) {
                gDate = new GDate(val);
            }
        } catch (RuntimeException e) {
            // ignore
        }
        // The raw editor text, not the parsed GDate, fills the time field.
        dialog.setValue("Time", val);
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            Calendar calendar = Calendar.getInstance();
            // If the time text does not parse, extractTime leaves the current time in place.
            extractTime(calendar, dialog.getValue("Time"));
            extractTimezone(calendar, dialog.getValue("Timezone"));
            XmlTime xmlTime = XmlTime.Factory.newInstance();
            xmlTime.setCalendarValue(calendar);
            editor.setFieldValue(xmlTime.getStringValue());
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Time");
        XForm form = builder.createForm("Main");

        form.addComponent("Time", TimeFormField.build());
        addTimezones(form);
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Select the desired time and timezone", null);
    }

}
