/*
 * Builds the parameter panel of a security scan: a toolbar whose actions add, remove, copy, clone
 * and extract parameters, a table over the parameters model, and a path text area with its own
 * toolbar. init creates the table and the path pane, and buildPathSelector later wraps that pane
 * together with the toolbar from buildPathToolbar. The path button and the table's String cell
 * editor both offer a node path dialog over the value of the test step property named by the
 * parameter. Extracting adds every parameter ParameterExtractor finds, or offers to open the test
 * step when it finds none.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.security.actions.CloneParametersAction;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.security.scan.BoundarySecurityScan;
import com.eviware.soapui.security.scan.InvalidTypesSecurityScan;
import com.eviware.soapui.security.support.ExtractedParameter;
import com.eviware.soapui.security.support.ParameterExtractor;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.xml.XmlObjectTreeModel;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang3.StringUtils;

public class ProSecurityCheckedParametersTable extends SecurityCheckedParametersTablePanel {
    /**
     * Assigned only in buildPathToolbar, and enablePathField uses it, so the path selector has to
     * be built before the path field is enabled or disabled.
     */
    private JButton selectXPathButton;
    private JXToolBar pathToolbar;

    public ProSecurityCheckedParametersTable(SecurityParametersTableModel model,
                                             Map<String, TestProperty> properties, AbstractSecurityScanWithProperties securityScan) {
        super(model, properties, securityScan);
    }


    protected JPanel buildPathSelector() {
        // Background changes are passed to the path toolbar when it is a CustomJXToolbar;
        // super.setBackground is not called, so the panel itself keeps its background.
        JPanel panel = new SBPanel(new BorderLayout()) {
            @Override
            public void setBackground(Color bg) {
                if (pathToolbar != null && pathToolbar instanceof CustomJXToolbar) {
                    ((CustomJXToolbar) pathToolbar).setBackgroundColor(bg);
                }
            }
        };
        CommonJScrollPane pathScrollPane = new CommonJScrollPane(getPathPane());
        pathScrollPane.setBorder(BorderFactory.createEmptyBorder());
        panel.add(pathScrollPane, BorderLayout.CENTER);
        // The toolbar sits above the path text, and building it also assigns pathToolbar and
        // selectXPathButton.
        panel.add(buildPathToolbar(), BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3));

        return panel;
    }

    protected void init() {

        setLayout(new BorderLayout());

        toolbar = UISupport.createToolbar();
        toolbar.add(UISupport.createToolbarButton(new AddNewParameterAction(this)));
        toolbar.addSpace(4);
        toolbar.add(UISupport.createToolbarButton(new RemoveParameterAction(this)));
        toolbar.addSpace(4);
        toolbar.add(UISupport.createToolbarButton(new CopyParameterAction(this)));
        toolbar.addSpace(4);
        // Only the clone and extract actions get their icons scaled to 20x20 by scaleActionIcon;
        // the other three buttons keep the icons their actions set.
        toolbar.add(UISupport.createToolbarButton(scaleActionIcon(new CloneParametersAction(securityScan))));
        toolbar.addSpace(4);
        toolbar.add(UISupport.createToolbarButton(scaleActionIcon(new ExtractParameterAction())));

        toolbar.addGlue();

        add(toolbar, BorderLayout.NORTH);

        table = JTableFactory.getInstance().makeJXTable(model);
        table.getSelectionModel().addListSelectionListener(this);
        table.setDefaultEditor(String.class, getDefaultCellEditor());

        // The call-to-action helper wraps the table's scroll pane and fills the center; its state
        // is refreshed here and again after each extracted parameter is added.
        callToActionPanelHelper = initCallToActionPanelHelper(new CommonJScrollPane(table));
        updateCallToActionState();
        add(callToActionPanelHelper.getComponent(), BorderLayout.CENTER);

        pathPane = SBTextAreaFactory.createTextArea().build();

        if (securityScan instanceof BoundarySecurityScan) {
            ((BoundarySecurityScan) securityScan).refreshRestrictionLabel(-1);
        }
        if (securityScan instanceof InvalidTypesSecurityScan) {
            ((InvalidTypesSecurityScan) securityScan).refreshRestrictionLabel(-1);
        }
    }


    private JXToolBar buildPathToolbar() {
        pathToolbar = UISupport.createToolbar();
        pathToolbar.addRelatedGap();

        SelectSourceXPathAction selectSourceXPathAction = new SelectSourceXPathAction();
        selectXPathButton = (JButton) pathToolbar.addFixed(UISupport.createToolbarButton(selectSourceXPathAction));

        return pathToolbar;
    }

    private class SelectSourceXPathAction extends AbstractAction {

        public SelectSourceXPathAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Prompts to select the source XPath expression if the specified " +
                    "property holds an XML Value");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The parameter name comes from the dialog's Parameter field; if no test step property
            // has that name, the action does nothing.
            String propertyName = getDialog().getValue("Parameter");
            if (properties.get(propertyName) != null) {
                TestProperty property = (TestProperty) properties.get(propertyName);
                String value = property.getValue();
                // A blank current value falls back to the default value: a blank default shows an
                // error, and a non-blank one is used only after the user confirms.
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
                    // forContent chooses the path language from the value; a null result means no
                    // dialog opens and nothing changes.
                    PathLanguage pathLanguage = PathLanguage.forContent(value);
                    if (pathLanguage != null) {
                        Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SECURE_MODULE_FROM_INSPECTOR,
                                new String[]{"PathLanguage", pathLanguage.toString(),
                                        "Source", "SecurityCheckedParametersTable"});
                        // No initial path is passed to the dialog; a null result leaves both the
                        // path and the label as they were.
                        String xPath =
                                NodePathSelectDialog.selectNodePath("Select " + pathLanguage, "Select nodes to insert " +
                                        "mutations into", value, null, pathLanguage);
                        if (xPath != null) {
                            getPathPane().setText(xPath);
                            // The label is filled in only while it is blank, so a label already
                            // entered is kept.
                            if (!StringUtils.isNotBlank(getLabel().getText())) {
                                String nodeName = "";
                                // For XPath the label becomes the name of the first matching node
                                // without its prefix, e.g. soap:Body gives Body; if nothing
                                // matches, nodeName stays empty and the label is set to an empty
                                // string. Other languages use the property name, a space and the
                                // path.
                                if (pathLanguage == PathLanguage.XPATH) {
                                    XmlObjectTreeModel xmlModel = new XmlObjectTreeModel(XmlUtils.createXmlObject(value));
                                    XmlObjectTreeModel.XmlTreeNode[] xmlNode = xmlModel.selectTreeNodes(xPath);
                                    if (xmlNode.length > 0) {
                                        nodeName = xmlNode[0].getNodeName();
                                        if (nodeName.contains(":")) {
                                            nodeName = xmlNode[0].getNodeName().substring(nodeName.indexOf(":") + 1);
                                        }
                                        String labelValue = getLabel().getText();
                                        if (labelValue == null || labelValue.trim().isEmpty()) {
                                            getLabel().setText(nodeName);
                                        }
                                    }
                                } else {
                                    nodeName = propertyName + " " + xPath;
                                }
                                getLabel().setText(nodeName);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, such as a value that does not parse as XML for an XPath
                    // selection, is reported with the value in the message.
                    UISupport.showErrorMessage("Failed to select XPath for source property value [" + value + "]");
                }
            }
        }
    }

    @Override
    protected void enablePathField(boolean enable) {
        super.enablePathField(enable);
        selectXPathButton.setEnabled(enable);

    }

    /**
     * Used by init for every String column, with the same properties map as the path button.
     */
    protected TableCellEditor getDefaultCellEditor() {
        return new ProXPathCellEditor(properties);
    }

    /**
     * An ImagePath icon is loaded through ImageLoaderSingleton and an ImageIcon is used as it is;
     * either is then replaced by the result of scaling it to 20x20. An icon of any other type
     * leaves the action unchanged.
     */
    private static Action scaleActionIcon(Action action) {
        ImageIcon imageIcon;

        switch (action.getValue(Action.SMALL_ICON)) {
            case ImagePath path -> imageIcon = ImageLoaderSingleton.INSTANCE.load(path);
            case ImageIcon val -> imageIcon = val;
            default -> {
                return action;
            }
        }
        action.putValue(Action.SMALL_ICON, UISupport.scaleIcon(imageIcon, 20, 20));
        return action;
    }

    class ExtractParameterAction extends AbstractAction {
        public ExtractParameterAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/extract.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Extract all parameters");
        }

        public void actionPerformed(ActionEvent e) {
            List<ExtractedParameter> params = ParameterExtractor.extract(securityScan.getTestStep(), securityScan.supportsJson());
            if (params.isEmpty()) {
                final String CTA_SCENARIO_TITLE = "No parameters found";
                // Result 0 is the first button, which selects and shows the source test step; any
                // other result does nothing.
                if (UISupport.showOptionButtons(buildNoParametersMessage(securityScan.getName()), CTA_SCENARIO_TITLE,
                        new String[]{
                                messages.get("ProSecurityCheckedParametersTablePanel.Button.OpenInSoapUI"),
                                "Cancel"
                        }) == 0) {
                    UISupport.selectAndShow(getSourceTestStep());
                }

            } else {
                for (ExtractedParameter param : params) {
                    // Each parameter is added with its label, name and XPath, and the
                    // call-to-action state is refreshed after every addition.
                    model.addParameter(param.getLabel(), param.getName(), param.getXPath());
                    updateCallToActionState();
                }
            }
        }

    }

    /**
     * The scan name fills the second line, e.g. a scan named Boundary Scan gives "The Boundary
     * Scan security scan requires parameters.", and fixed instructions follow.
     */
    private static String buildNoParametersMessage(String securityScanName) {
        return String.format("No parameter values found.\nThe %s security scan requires parameters.\n",
                securityScanName
        ) + "Specify parameter values in the Test Step or update the request definition. " +
                "Then add or extract the parameters here.";
    }

}
