/*
 * Shows the XML Schema definition behind the node selected in the XML outline view.
 * locationChanged receives each new editor location, looks up the outline tree node for its
 * XmlObject, and hands the schema type and node to update. update pretty-prints the type's parsed
 * schema fragment into a read-only, syntax-highlighted text area. The title comes from the type's
 * local name, and the inspector is hidden whenever the location carries no schema type. typeLabel
 * holds the type description that hasContent checks, while propertyChange mirrors the outline
 * view's enabled flag onto visibility.
 */
package com.eviware.soapui.support.editor.inspectors.schema;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.schema.SchemaTypeImpl;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class SchemaInspector extends AbstractXmlOutlineViewDependantInspector implements PropertyChangeListener {
    private JLabel typeLabel;
    private RSyntaxTextArea xmlTextArea;
    private JPanel contentPanel;

    public SchemaInspector(XmlOutlineEditorView xmlOutlineEditorView) {
        super("XSD", "Displays XML Schema type information for current node", xmlOutlineEditorView, "Schema");
        setEnabled(true);
        buildComponents();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the outline view's enabled property matters; its Boolean new value becomes this
        // inspector's visibility.
        if (evt.getPropertyName().equals(XmlOutlineEditorView.ENABLED_PROPERTY)) {
            setVisible((Boolean) evt.getNewValue());
        }
    }

    public JComponent getComponent() {
        return contentPanel;
    }

    public void release() {
        super.release();
    }

    private void buildComponents() {
        contentPanel = new SBPanel(new BorderLayout());

        typeLabel = new JLabel();
        typeLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        xmlTextArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        xmlTextArea.setEditable(false);
        xmlTextArea.setBorder(null);

        contentPanel.add(new RTextScrollPane(xmlTextArea), BorderLayout.CENTER);

        contentPanel.setPreferredSize(ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE);
    }

    public void update(SchemaTypeImpl schemaType, XmlTreeNode node) {
        // Does nothing for a null type, or before buildComponents has created the text area.
        if (schemaType == null || xmlTextArea == null) return;

        String str = schemaType.toString();

        typeLabel.setText("<html>" + str + "</html>");
        XmlObject parseObject = schemaType.getParseObject();
        // recover missing parse object from parent schema type
        if (parseObject == null && node.getParent() != null) {
            parseObject = ((SchemaTypeImpl) node.getParent().getSchemaType()).getParseObject();
        }

        // When no parse object is found, even on the parent type, the text area is cleared rather
        // than left showing the previous node's schema.
        if (parseObject != null) {
            XmlOptions saveOptions = createSaveOptions(parseObject);

            xmlTextArea.setText(parseObject.xmlText(saveOptions));
            // Resets the caret so the view starts at the top of the new fragment.
            xmlTextArea.setCaretPosition(0);
        } else
            xmlTextArea.setText("");
    }

    /**
     * Builds options that write the parse object with its outer element and pretty-printed. Only
     * the prefixes bound to the two URIs below are passed as implicit namespaces, so those
     * prefixes are treated as already declared in the output.
     */
    @SuppressWarnings("unchecked")
    private XmlOptions createSaveOptions(XmlObject parseObject) {
        XmlOptions saveOptions = new XmlOptions();
        saveOptions.setSaveOuter();
        saveOptions.setSavePrettyPrint();

        StringToStringMap map = new StringToStringMap();
        XmlCursor cursor = parseObject.newCursor();
        cursor.getAllNamespaces(map);
        cursor.dispose();

        // keep only the config and wsdl soap namespaces as implicit ones
        List list = new ArrayList(map.keySet());
        // The keys are copied to a list first so that entries can be removed from the map during
        // the loop.
        for (int c = 0; c < list.size(); c++) {
            Object value = map.get(list.get(c));
            if (!value.equals("http://eviware.com/soapui/config") && !value.equals("http://schemas.miberel.org/wsdl/soap/"))
                map.remove(list.get(c));
        }

        saveOptions.setSaveImplicitNamespaces(map);
        return saveOptions;
    }

    public void locationChanged(EditorLocation<XmlDocument> editorLocation) {
        // Non-XML locations, and calls made before the components exist, leave the inspector
        // unchanged.
        if (xmlTextArea == null || !(editorLocation instanceof XmlLocation)) return;

        XmlLocation xmlLocation = (XmlLocation) editorLocation;

        SchemaType schemaType = xmlLocation.getSchemaType();
        if (schemaType != null) {
            XmlTreeNode treeNode =
                    ((XmlObjectTreeModel) outlineView.getOutlineTable().getOutlineTreeModel()).getXmlTreeNode(xmlLocation.getXmlObject());

            update((SchemaTypeImpl) schemaType, treeNode);

            QName name = schemaType.getName();
            if (name != null) {
                // For a type named Order this reads XSD (Order); anonymous types, whose name is
                // null, show XSD (?).
                setTitle("XSD (" + name.getLocalPart() + ")");
            } else
                setTitle("XSD (?)");
        }

        // Without a schema type the inspector is hidden but keeps its previous title and text.
        setVisible(schemaType != null);
    }

    public boolean hasContent() {
        // Returns false until update first sets the label; after that the label always holds at
        // least the html wrapper, so it returns true.
        return StringUtils.isNotBlank(typeLabel.getText());
    }
}
