/*
 * Shows the XML of the node selected in the outline view on its own, with an XPath to that node
 * above it, but only when a valid license for the licensed module is present. Without that license
 * the panel holds only a button that runs the action for entering a missing license.
 * locationChanged serialises the location's XmlObject, trims namespace declarations that are not
 * needed, and fills both fields.
 */
package com.eviware.soapui.support.editor.inspectors.source;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class XmlSourceInspector extends AbstractXmlOutlineViewDependantInspector {
    private RSyntaxTextArea sourceTextArea;
    private JPanel contentPanel;
    private JTextField xpathField = new JTextField();

    public XmlSourceInspector(XmlOutlineEditorView xmlOutlineEditorView) {
        super("XML", "Displays the isolated XML for current node", xmlOutlineEditorView, "Source");
        buildComponents();
    }

    public JComponent getComponent() {
        return contentPanel;
    }

    private void buildComponents() {
        contentPanel = new SBPanel(new BorderLayout());

        // The text area and XPath field are only created and added when licensed; locationChanged
        // repeats the same license check because sourceTextArea stays null otherwise.
        if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            sourceTextArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
            sourceTextArea.setEditable(false);
            sourceTextArea.setBorder(null);

            xpathField.setEditable(false);
            xpathField.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
            contentPanel.add(xpathField, BorderLayout.NORTH);
            contentPanel.add(new RTextScrollPane(sourceTextArea), BorderLayout.CENTER);
        } else {
            contentPanel.add(SBButtonBuilder.createSecondaryButton().setAction(EnterMissingLicenseAction.getInstance()).build());
        }

        contentPanel.setPreferredSize(ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE);
    }

    public void locationChanged(EditorLocation<XmlDocument> editorLocation) {
        if (!(editorLocation instanceof XmlLocation) || !StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro))
            return;

        XmlObject xmlObject = ((XmlLocation) editorLocation).getXmlObject();

        if (xmlObject != null) {
            // Saving with the outer element keeps the node's own tag in the text instead of only
            // its contents.
            String xml = xmlObject.xmlText(new XmlOptions().setSaveOuter().setSaveAggressiveNamespaces());
            xml = XmlUtils.removeUnnecessaryNamespaces(xml);
            sourceTextArea.setText(xml);
            sourceTextArea.setCaretPosition(0);

            String xpath = XmlUtils.createXPath(xmlObject.getDomNode());
            if (xpath == null) xpath = "";
            // Only the text after the last newline is kept, so a multi-line result such as a, b,
            // /c on separate lines becomes /c. A newline at index 0 is left in place because ix
            // must be above zero.
            int ix = xpath.lastIndexOf('\n');
            if (ix > 0) xpath = xpath.substring(ix + 1);

            xpathField.setText(xpath);
        }

        // With no XmlObject the inspector is disabled, and both fields keep their previous text.
        setEnabled((xmlObject != null));
    }
}
