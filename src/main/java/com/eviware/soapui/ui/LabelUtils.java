/*
 * Builds display labels for a model item from its own name and the names of its parent and
 * grandparent, in plain and in HTML-styled form.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.text.MessageFormat;

public class LabelUtils {

    /**
     * Needs both a parent and a grandparent; for example, a parent "Case" under "Suite" gives
     * "(Suite -> Case)".
     */
    public static String createPathLabel(ModelItem modelItem) {
        String pathTemplate = "({1} -> {0})";
        ModelItem testCase = modelItem.getParent();
        ModelItem testSuite = testCase.getParent();

        return MessageFormat.format(pathTemplate, testCase.getName(), testSuite.getName());
    }

    public static String createLabel(ModelItem modelItem) {
        String labelTemplate = "{0} {1}";

        return MessageFormat.format(labelTemplate, modelItem.getName(), createPathLabel(modelItem));
    }

    /**
     * Same text as createLabel, wrapped in HTML with the path shown in the hint text colour.
     */
    public static String createStyledLabelWithTestPath(ModelItem modelItem) {
        String labelTemplate = "<html>{0} <font color=" + ThemeUtils.encodeColor(GlobalStyles.TextField.HINT_TEXT_COLOR) + ">{1}</font></html>";

        return MessageFormat.format(labelTemplate, modelItem.getName(), createPathLabel(modelItem));
    }
}
