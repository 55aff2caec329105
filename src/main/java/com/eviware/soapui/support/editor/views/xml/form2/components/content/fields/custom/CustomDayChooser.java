/*
 * Day chooser whose inherited oldDayBackgroundColor is set to the enabled text-field colour once
 * the parent constructor has run.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.toedter.calendar.JDayChooser;

public class CustomDayChooser extends JDayChooser {

    public CustomDayChooser() {
        super.oldDayBackgroundColor = GlobalStyles.TextField.ENABLED_COLOR;
    }
}
