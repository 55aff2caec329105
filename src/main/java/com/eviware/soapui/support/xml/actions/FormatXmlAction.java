package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.xml.XmlUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Indents the XML in the text area; text that is not XML is left as it is.
 */
public class FormatXmlAction extends AbstractAction {
    private final RSyntaxTextArea textArea;

    public FormatXmlAction(RSyntaxTextArea textArea, String name) {
        super(name);
        this.textArea = textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int caret = textArea.getCaretPosition();
        textArea.setText(XmlUtils.prettyPrintXml(textArea.getText()));
        textArea.setCaretPosition(Math.min(caret, textArea.getDocument().getLength()));
    }
}
