/*
 * Offers a dialog for an xs:duration field. It parses the field's text, fills one text field per
 * part, and on OK rebuilds the duration from the entered numbers and writes it into the field. The
 * dialog is built on first use and then reused. The sign of the parsed duration is carried over,
 * while fractional seconds are dropped.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.GDuration;

/**
 * Edits an xs:duration one part at a time (years down to seconds) and writes it back, for
 * example P1Y2M3DT4H5M6S.
 */
public class SetDurationAction extends AbstractAction {
    /**
     * The order matches both the values array and the GDuration constructor arguments; the names
     * are also the dialog's field keys.
     */
    private static final String[] PARTS = {"Years", "Months", "Days", "Hours", "Minutes", "Seconds"};

    /**
     * Created lazily by createDialog on the first action.
     */
    private XFormDialog dialog;
    private final ContentEditor editor;

    public SetDurationAction(ContentEditor editor) {
        this.editor = editor;
        putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(AbstractDateTimeAction.ICON_PATH));
        putValue(Action.SHORT_DESCRIPTION, "Sets the duration");
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog == null) {
            createDialog();
        }
        // A zero duration is used when the text is blank or cannot be parsed.
        GDuration duration = new GDuration();
        String val = editor.getFieldValue();
        try {
            if (!StringUtils.isBlank(val)) {
                duration = new GDuration(val);
            }
        } catch (RuntimeException e) {
            // text that is no duration starts the dialog at zero
        }
        // For P1Y2M3DT4H5M6S this gives 1, 2, 3, 4, 5, 6; a fraction such as 6.5 seconds enters as
        // 6.
        int[] values = {duration.getYear(), duration.getMonth(), duration.getDay(), duration.getHour(),
                duration.getMinute(), duration.getSecond()};
        for (int c = 0; c < PARTS.length; c++) {
            dialog.setValue(PARTS[c], String.valueOf(values[c]));
        }

        if (dialog.show()) {
            int[] parts = new int[PARTS.length];
            for (int c = 0; c < PARTS.length; c++) {
                parts[c] = parse(dialog.getValue(PARTS[c]));
            }
            // Only a parsed negative duration stays negative, for example -P1D edited to 2 days
            // remains negative; everything else is positive.
            GDuration result = new GDuration(duration.getSign() < 0 ? -1 : 1, parts[0], parts[1], parts[2], parts[3],
                    parts[4], parts[5], BigDecimal.ZERO);
            editor.setFieldValue(result.toString());
        }
    }

    /**
     * Blank or non-numeric text becomes 0, and a negative entry becomes its absolute value, for
     * example -3 becomes 3, so the sign comes only from the original duration.
     */
    private static int parse(String value) {
        try {
            return StringUtils.isBlank(value) ? 0 : Math.abs(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void createDialog() {
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set Duration");
        XForm form = builder.createForm("Main");
        for (String part : PARTS) {
            form.addTextField(part, "Number of " + part.toLowerCase(), XForm.FieldType.TEXT);
        }
        // The field is written only when show returns true, after the OK action.
        dialog = builder.buildDialog(builder.buildOkCancelActions(), "Specify the parts of the duration", null);
    }
}
