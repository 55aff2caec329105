/*
 * Table cell editor for XPath cells that adds a button for picking the path from a dialog.
 * getTableCellEditorComponent records the property name from column 1 of the edited row. The
 * button's action later reads that property's value, or its default value after confirmation, and
 * checks that the value parses as XML. It then opens a node path dialog seeded with the editor's
 * current text, and the chosen path replaces that text.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.commons.lang3.StringUtils;

public class ProXPathCellEditor extends XPathCellRender {
    private Map<String, TestProperty> properties;
    private String propertyName;
    /**
     * Set to true just before the selection dialog call and back to false right after it returns.
     */
    public boolean xpathDialog = false;



    public ProXPathCellEditor(Map<String, TestProperty> properties) {
        this.properties = properties;
    }

    @Override
    protected JXToolBar initToolbar(JXToolBar toolbar) {
        SelectSourceXPathAction selectSourceXPathAction = new SelectSourceXPathAction();
        toolbar.addFixed(UISupport.createToolbarButton(selectSourceXPathAction));
        super.initToolbar(toolbar);
        return toolbar;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        Component tableCellEditorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Column 1 of the edited row is taken as the property name; a row naming no known property
        // makes the select button do nothing.
        propertyName = (String) table.getValueAt(row, 1);
        return tableCellEditorComponent;
    }

    private class SelectSourceXPathAction extends AbstractAction {

        public SelectSourceXPathAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Prompts to select the source XPath expression if the specified " +
                    "property holds an XML Value");
        }


        @Override
        public void actionPerformed(ActionEvent e) {

            if (properties.get(propertyName) != null) {
                TestProperty property = properties.get(propertyName);
                String value = property.getValue();
                // A blank value falls back to the default value, which needs the user's
                // confirmation; a blank default ends with an error.
                if (StringUtils.isBlank(value)) {
                    value = property.getDefaultValue();
                    if (StringUtils.isBlank(value)) {
                        UISupport.showErrorMessage("Missing property value to select from");
                        return;
                    }

                    if (!UISupport.confirm("Use default property value for selection instead?", "Missing Property " +
                            "Value")) {
                        return;
                    }
                }

                try {
                    // make sure we have an xml document
                    XmlUtils.createXmlObject(value);
                    xpathDialog = true;
                    Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SECURE_MODULE_FROM_INSPECTOR,
                            new String[]{"PathLanguage", PathLanguage.XPATH.toString(),
                                    "Source", "XPathCellEditor"});
                    String xPath =
                            NodePathSelectDialog.selectNodePath("Select Source XPath", "Select XPath expression for " +
                                    "source property", value, textArea.getText(), PathLanguage.XPATH);
                    xpathDialog = false;
                    // The inherited frame is shown again after the dialog closes, and a non-null
                    // path replaces the editor text and takes focus.
                    frame.setVisible(true);
                    if (xPath != null) {
                        textArea.setText(xPath);
                        textArea.requestFocus();
                    }
                } catch (Exception ex) {
                    UISupport.showErrorMessage("Failed to select XPath for source property value [" + value + "]");
                }
            }
        }
    }
}
