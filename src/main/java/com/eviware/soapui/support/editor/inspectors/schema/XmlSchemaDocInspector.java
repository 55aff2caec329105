/*
 * Shows the schema documentation for the node selected in the XML outline view. Each location
 * change reads the location's documentation string and hides the inspector when there is none. The
 * text is rendered in an HTML label inside a scroll pane. hasContent depends on the outline view's
 * document, not on the label.
 */
package com.eviware.soapui.support.editor.inspectors.schema;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class XmlSchemaDocInspector extends AbstractXmlOutlineViewDependantInspector {
    private JLabel docLabel;
    private JPanel docPanel;

    public XmlSchemaDocInspector(XmlOutlineEditorView xmlOutlineEditorView) {
        super("Doc", "Displays documentation for current node from schema", xmlOutlineEditorView, "Schema Doc");
        setEnabled(true);
        buildComponents();
    }

    public JComponent getComponent() {
        return docPanel;
    }

    private void buildComponents() {
        docPanel = new SBPanel(new BorderLayout());

        docLabel = new JLabel();
        docLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        docLabel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        docLabel.setOpaque(true);
        // Top alignment keeps short documentation at the top of the scroll pane instead of
        // centred.
        docLabel.setVerticalAlignment(JLabel.TOP);

        CommonJScrollPane scrollPane = new CommonJScrollPane(docLabel);
        scrollPane.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        scrollPane.setOpaque(true);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        docPanel.add(scrollPane, BorderLayout.CENTER);

        docPanel.setPreferredSize(ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(XmlOutlineEditorView.ENABLED_PROPERTY)) {
            setVisible((Boolean) evt.getNewValue());
        }
    }

    @Override
    public boolean hasContent() {
        XmlDocument xmlDocument = outlineView.getDocument();
        // A missing document, or one whose XML content is empty or only whitespace, counts as
        // having no content.
        if (xmlDocument == null || StringUtils.isBlank(xmlDocument.getDocumentContent(EditorDocument.Format.XML).getContentAsString())) {
            return false;
        }
        return true;
    }

    @Override
    public void locationChanged(EditorLocation<XmlDocument> editorLocation) {
        if (docLabel == null || !(editorLocation instanceof XmlLocation)) return;

        XmlLocation xmlLocation = (XmlLocation) editorLocation;
        String tooltip = xmlLocation.getDocumentation();
        // Visibility follows only whether documentation exists at all, so even an empty string
        // shows the inspector.
        setVisible(tooltip != null);

        // A missing documentation string still produces a placeholder, and that placeholder is
        // wrapped like any other plain text below.
        String text = tooltip == null ? "- none -" : tooltip.trim();

        // Text that already contains an html tag, in any letter case, is shown as it is. Otherwise
        // the schema prefixes are stripped and the text is wrapped so the label renders it as
        // HTML; for example, Value of xs:string type becomes <html><body>Value of string
        // type</body></html>.
        if (text.toLowerCase().indexOf("<html>") == -1) {
            text = text.replaceAll("xs:", "");
            text = text.replaceAll(":xsd", "");
            text = "<html><body>" + text + "</body></html>";
        }

        docLabel.setText(text == null ? "- none -" : text);
    }
}
