package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * A syntax-highlighting editor as target; the expansion goes in at the caret.
 */
public class RSyntaxTextAreaPropertyExpansionTarget extends JTextComponentPropertyExpansionTarget {
    public RSyntaxTextAreaPropertyExpansionTarget(RSyntaxTextArea textArea, ModelItem contextModelItem) {
        super(textArea, contextModelItem);
    }
}
