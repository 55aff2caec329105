/*
 * Sets up a value flow from a chosen source step property into the node selected in an XML outline
 * editor. The result is either a property transfer inside a transfer step or a property-expansion
 * string written into the node. createTransfer(node, ...) reads the source property, offers a node
 * path picker to prefill the source path, fills the dialog defaults, and on OK either writes the
 * expansion or saves the transfer. The dialog is built once and reused, and field listeners
 * refresh dependent combo options. Fields targetNode, sourceContent and the two path languages
 * carry state from the opening call to saving and to the path picker buttons.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertyTransfersDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JComponentFormField;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Reusable per editor: each createTransfer call resets its per-call fields before showing the
 * shared dialog.
 */
public class TransferToPropertyAction extends AbstractPropertyTransferAction {
    /**
     * Fallback target property names, used when the target step declares no default target
     * property.
     */
    public static final String REQUEST_PROPERTY_NAME = "Request";
    public static final String RESPONSE_PROPERTY_NAME = "Response";
    /**
     * The step owning the outline editor. Its test case is searched for every step lookup and is
     * where new steps get inserted.
     */
    private WsdlTestStep targetStep;
    /**
     * Set on each createTransfer call and read when building defaults and when writing a property
     * expansion.
     */
    private OutlineTreeNode targetNode;
    /**
     * Both forms are kept as fields so the expansion checkbox listener can enable or disable
     * fields on both tabs.
     */
    private XForm basicForm;
    private XForm targetPathForm;
    /**
     * Value of the source property when the dialog was opened. It is null when the lookup failed,
     * and SelectSourcePathAction reuses it.
     */
    private String sourceContent;

    /**
     * Sentinel entry in the Property Transfer combo. Choosing it makes saveTransfer insert a new
     * transfer step.
     */
    private static final String createStepOption = "<create>";
    /**
     * These strings serve both as dialog field labels and as keys into the value map.
     */
    private static final String propertyExpansionOption = "Create Property-Expansion";
    private static final String sourcePropertyOption = "Source Property";
    private static final String sourceStepOption = "Source Step";

    public TransferToPropertyAction(WsdlTestStep targetStep, XmlOutlineEditorView outlineEditor) {
        super(outlineEditor);
        this.targetStep = targetStep;
    }

    /**
     * Later calls to createTransfer use the new step for lookups, naming and insertion.
     */
    public void setTargetStep(WsdlTestStep targetStep) {
        this.targetStep = targetStep;
    }

    /**
     * Returns true only when the user pressed OK (return value 1) and the expansion or transfer
     * was then created.
     */
    @Override
    protected boolean createTransfer(OutlineTreeNode targetNode, String requestStepName, String requestPropertyName) {
        // The dialog is built lazily on first use and kept for later invocations.
        if (dialog == null) {
            createDialog();
        }

        this.targetNode = targetNode;
        // The node's default language applies unless the target path picker later replaces it.
        this.targetPathLanguage = targetNode.getDefaultPathLanguage();

        // Reset so a source path or language from a previous invocation does not carry over.
        sourcePathLanguage = null;
        String sourcePath = null;
        sourceContent = null;

        // guess from source property
        try {
            // Any exception here is swallowed, including the one from a missing source step. The
            // dialog then opens with an empty source path.
            TestStep sourceStep = targetStep.getTestCase().getTestStepByName(requestStepName);
            sourceContent = sourceStep.getPropertyValue(requestPropertyName);
            // Blank content leaves sourcePathLanguage null and no picker is shown.
            if (sourceContent != null && sourceContent.trim().length() > 0) {
                sourcePathLanguage = PathLanguage.forContent(sourceContent);
                if (sourcePathLanguage != null) {
                    Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE, "PathLanguage",
                            sourcePathLanguage.toString(), "Source", "TransferFromProperty");
                    sourcePath = NodePathSelectDialog.selectNodePath("Select " + sourcePathLanguage,
                            "Select source " + sourcePathLanguage + " for property transfer", sourceContent, null,
                            sourcePathLanguage, false);
                }
            }
        } catch (Exception ignore) {
        }

        StringToStringMap values = createDialogValues(requestStepName, requestPropertyName, sourcePath);
        values = dialog.show(values);
        // Short-circuit: the values are applied only when the dialog was confirmed with OK.
        return dialog.getReturnValue() == 1 && createTransfer(values);
    }

    protected boolean createTransfer(StringToStringMap values) {
        // The checkbox picks the mode: an expansion always reports success, while saving a
        // transfer can fail.
        if (values.getBoolean(propertyExpansionOption)) {
            setPropertyExpansion(values);
            return true;
        } else {
            return saveTransfer(values);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean saveTransfer(StringToStringMap values) {
        String stepName = values.get("Property Transfer");

        WsdlTestCase testCase = targetStep.getTestCase();
        // The sentinel maps to null, and so does a name with no matching step. Both cases lead to
        // inserting a new transfer step.
        PropertyTransfersTestStep transferStep = createStepOption.equals(stepName) ? null
                : (PropertyTransfersTestStep) testCase.getTestStepByName(stepName);

        if (transferStep == null) {
            // Finds the first free name: if "PropertyTransfer 1" and "PropertyTransfer 2" exist, c
            // reaches 3 and the name becomes "PropertyTransfer 3".
            String name = "PropertyTransfer 1";

            int c = 1;
            while (testCase.getTestStepByName(name) != null) {
                name = "PropertyTransfer " + ++c;
            }

            // Inserted at the target step's current index in the test case.
            transferStep = (PropertyTransfersTestStep) testCase.insertTestStep("transfer", name,
                    testCase.getIndexOfTestStep(targetStep));
        }

        // Reached only if inserting the step yielded null.
        if (transferStep == null) {
            UISupport.showErrorMessage("Missing transfer step [" + stepName + "]");
            return false;
        }

        String transferName = values.get("Transfer Name");
        // A transfer with the same name is reused and overwritten rather than duplicated.
        PropertyTransfer transfer = transferStep.getTransferByName(transferName);
        if (transfer == null) {
            transfer = transferStep.addTransfer(values.get("Transfer Name"));
        }

        // The target side always points at the editor's step, using the path language chosen for
        // the target.
        transfer.setTargetStepName(targetStep.getName());
        transfer.setTargetPropertyName(resolveTargetPropertyName());
        transfer.setTargetPath(values.get("Target Path"));
        transfer.setTargetPathLanguage(targetPathLanguage);

        String requestStepName = values.get(sourceStepOption);
        transfer.setSourceStepName(requestStepName);
        transfer.setSourcePath(values.get("Source Path"));
        transfer.setSourcePathLanguage(sourcePathLanguage);

        // A source step name with no matching step makes a new properties step with that name at
        // index 0.
        TestStep requestStep = testCase.getTestStepByName(requestStepName);
        if (requestStep == null) {
            requestStep = testCase.insertTestStep("properties", requestStepName, 0);
        }

        // add request property if needed
        String requestPropertyName = values.get(sourcePropertyOption);
        // Only properties steps get the missing property added. Other step types keep the name
        // even if they lack that property.
        if (requestStep.getProperty(requestPropertyName) == null && requestStep instanceof WsdlPropertiesTestStep) {
            ((WsdlPropertiesTestStep) requestStep).addProperty(requestPropertyName);
        }

        transfer.setSourcePropertyName(requestPropertyName);

        // Opens the transfer step's desktop panel and selects the transfer just saved.
        if (values.getBoolean("Open Editor")) {
            PropertyTransfersDesktopPanel transferDesktopPanel = (PropertyTransfersDesktopPanel) UISupport.showDesktopPanel(transferStep);
            transferDesktopPanel.selectTransfer(transfer);
        }

        return true;
    }

    /**
     * The step's own default target property wins. Otherwise the editor mode decides: REQUEST
     * gives "Request" and any other mode gives "Response".
     */
    private String resolveTargetPropertyName() {
        String targetPropertyName = targetStep.getDefaultTargetPropertyName();
        if (targetPropertyName != null) {
            return targetPropertyName;
        } else {
            return outlineEditor.getMode() == XmlOutlineEditorView.Mode.REQUEST ? REQUEST_PROPERTY_NAME
                    : RESPONSE_PROPERTY_NAME;
        }
    }

    /**
     * Builds the expansion text. Step "Props", property "id" and path "//a/b" give
     * "${Props#id#//a/b}"; an empty path gives "${Props#id}". The text is written into value
     * column 1 of the target node.
     */
    @SuppressWarnings("unchecked")
    private void setPropertyExpansion(StringToStringMap values) {
        String stepName = values.get(sourceStepOption);
        String propertyName = values.get(sourcePropertyOption);

        String path = values.get("Source Path").trim();
        if (path.length() > 0) {
            // remove namespace declarations from the selected path
            path = XmlUtils.removeXPathNamespaceDeclarations(path);
            // Namespace stripping can leave nothing, in which case no second '#' segment is
            // appended.
            if (path.length() > 0)
                path = "#" + path.replace('\n', ' ');
        }

        targetNode.setValue(1, "${" + stepName + "#" + propertyName + path + "}");
    }

    @SuppressWarnings("unchecked")
    private StringToStringMap createDialogValues(String requestStepName, String requestPropertyName, String path) {
        StringToStringMap values = new StringToStringMap();

        // Options are recomputed on each opening because the test case's steps and properties may
        // have changed since the dialog was built.
        dialog.setOptions(sourceStepOption, getSourceStepNames());
        dialog.setOptions(sourcePropertyOption, getSourcePropertyNames());

        values.put(sourceStepOption, requestStepName);
        values.put(sourcePropertyOption, requestPropertyName);
        values.put("Source Path", path);

        // Defaults to the nearest transfer step before the target, or to the create sentinel when
        // none is found.
        String transferStepName = findPreviousTransferStepName();
        values.put("Property Transfer", transferStepName == null ? createStepOption : transferStepName);

        // The transfer name defaults to the node name, and the target path to the node's own path
        // expression.
        values.put("Transfer Name", targetNode.getNodeName());
        values.put("Target Path", targetNode.getPathExpression());

        return values;
    }

    private String findPreviousTransferStepName() {
        WsdlTestCase testCase = targetStep.getTestCase();
        int ix = testCase.getIndexOfTestStep(targetStep);
        // Checks indices from just before the target step down to 1, returning the first transfer
        // step found.
        while (--ix > 0) {
            if (testCase.getTestStepAt(ix) instanceof PropertyTransfersTestStep) {
                return testCase.getTestStepAt(ix).getName();
            }
        }

        return null;
    }

    /**
     * Builds three forms: Basic, Source Path and Target Path. At this point dialog is still null,
     * so the property and transfer-name combos start with a single null entry until the listeners
     * or createDialogValues fill them.
     */
    private void createDialog() {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Transfer from Property");
        basicForm = builder.createForm("Basic");

        // Changing the source step refreshes the property options for the newly selected step.
        basicForm.addComboBox(sourceStepOption, getSourceStepNames(), "Source step").addFormFieldListener(
                new XFormFieldListener() {
                    public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                        dialog.setOptions(sourcePropertyOption, getSourcePropertyNames());
                    }
                });
        basicForm.addComboBox(sourcePropertyOption, getSourcePropertyNames(), "Source property");
        // Checking the box disables the transfer-only fields, since an expansion needs no transfer
        // name, transfer step, editor or target path. The listener compares against the string
        // "false".
        basicForm.addCheckBox(propertyExpansionOption, "Creates property-expansion syntax instead of transfer")
                .addFormFieldListener(new XFormFieldListener() {
                    public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                        basicForm.getComponent("Transfer Name").setEnabled(newValue.equals("false"));
                        basicForm.getComponent("Property Transfer").setEnabled(newValue.equals("false"));
                        basicForm.getComponent("Open Editor").setEnabled(newValue.equals("false"));
                        targetPathForm.getComponent("Target Path").setEnabled(newValue.equals("false"));
                    }
                });

        basicForm.addComboBox("Transfer Name", getTransferNames(), "Name of transfer").setRequired(true,
                "Transfer is required");
        // Changing the transfer step reloads the transfer names that step already contains.
        basicForm.addComboBox("Property Transfer", getPropertyTransferOptions(), "Property Transfer step to use")
                .addFormFieldListener(new XFormFieldListener() {
                    public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                        dialog.setOptions("Transfer Name", getTransferNames());
                    }
                });
        basicForm.addCheckBox("Open Editor", "Opens Property Transfer editor after finish");

        XForm sourcePathForm = builder.createForm("Source Path");
        sourcePathForm.addTextField("Source Path", "The source xpath expression", XForm.FieldType.TEXTAREA);
        sourcePathForm.addComponent(null, new JComponentFormField(
                SBButtonBuilder.createIconButton(new SelectSourcePathAction()).build()));

        targetPathForm = builder.createForm("Target Path");
        targetPathForm.addTextField("Target Path", "The target xpath expression", XForm.FieldType.TEXTAREA);
        targetPathForm.addComponent(null, new JComponentFormField(SBButtonBuilder.createIconButton(new SelectTargetPathAction()).build()));

        dialog = builder.buildDialog(builder.buildOkCancelHelpActions("/soapui/steps/property-transfer.html"),
                "Specify options for property transfer", UISupport.OPTIONS_ICON);
    }

    /**
     * Lists a leading null followed by each transfer name of the selected transfer step. Returns a
     * one-null array when the dialog is not yet built or no step matches the selection.
     */
    private Object[] getTransferNames() {
        if (dialog == null)
            return new Object[1];

        String propertyTransferName = (String) dialog.getValues().get("Property Transfer");
        WsdlTestCase testCase = targetStep.getTestCase();
        PropertyTransfersTestStep propertyTransfersTestStep = (PropertyTransfersTestStep) testCase
                .getTestStepByName(propertyTransferName);

        if (propertyTransfersTestStep == null) {
            return new Object[1];
        }

        StringList result = new StringList();
        result.add(null);

        int transferCount = propertyTransfersTestStep.getTransferCount();
        for (int i = 0; i < transferCount; i++) {
            PropertyTransfer transfer = propertyTransfersTestStep.getTransferAt(i);
            result.add(transfer.getName());
        }

        return result.toArray();
    }

    /**
     * Lists the selected source step's property names. A properties step gets a leading null, so
     * properties a and b give [null, a, b]. Any other step gives just its names, and the result is
     * a one-null array when there is no dialog or step.
     */
    private Object[] getSourcePropertyNames() {
        if (dialog == null)
            return new Object[1];

        String requestStepName = (String) dialog.getValues().get(sourceStepOption);
        TestStep requestStep = targetStep.getTestCase().getTestStepByName(requestStepName);
        if (requestStep == null)
            return new Object[1];

        StringList result = new StringList();
        result.addAll(requestStep.getPropertyNames());
        if (requestStep instanceof WsdlPropertiesTestStep) {
            result.add(0, null);
        }

        return result.toArray();
    }

    /**
     * Lists a leading null, then every step except transfer steps and the target step.
     */
    private Object[] getSourceStepNames() {
        List<TestStep> testSteps = targetStep.getTestCase().getTestStepList();
        List<String> result = new ArrayList<String>();

        result.add(null);

        for (TestStep testStep : testSteps) {
            // skip transfer steps and the target step itself
            if (!(testStep instanceof PropertyTransfersTestStep) && testStep != targetStep) {
                result.add(testStep.getName());
            }
        }

        return result.toArray();
    }

    /**
     * Lists the create sentinel first, then each transfer step in test case order.
     */
    private Object[] getPropertyTransferOptions() {
        List<TestStep> testSteps = targetStep.getTestCase().getTestStepList();
        List<String> result = new ArrayList<String>();

        result.add(createStepOption);

        for (TestStep testStep : testSteps) {
            if (testStep instanceof PropertyTransfersTestStep) {
                result.add(testStep.getName());
            }
        }

        return result.toArray();
    }

    /**
     * Reopens the path picker on the content captured when the dialog was opened. The language is
     * detected again, and a chosen path updates both the field and sourcePathLanguage so the saved
     * transfer uses the matching language.
     */
    private class SelectSourcePathAction extends AbstractAction {
        public SelectSourcePathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select the source xpath to transfer from");
        }

        public void actionPerformed(ActionEvent e) {
            PathLanguage pathLanguage = PathLanguage.forContent(sourceContent);
            if (pathLanguage != null) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE, "PathLanguage",
                        pathLanguage.toString(), "Source", "TransferFromProperty");
                String selectedPath = NodePathSelectDialog.selectNodePath("Select Source " + pathLanguage,
                        "Select the source " + pathLanguage + " to transfer from", sourceContent,
                        (String) dialog.getValue("Source Path"), pathLanguage);
                if (selectedPath != null) {
                    dialog.setValue("Source Path", selectedPath);
                    sourcePathLanguage = pathLanguage;
                }
            }
        }
    }

    /**
     * Runs the picker on the raw content of the editor's document. A chosen path replaces the
     * target path field and targetPathLanguage.
     */
    private class SelectTargetPathAction extends AbstractAction {
        public SelectTargetPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select the target xpath to transfer to");
        }

        public void actionPerformed(ActionEvent e) {
            String xml = outlineEditor.getDocument().getDocumentContent(EditorDocument.Format.RAW).getContentAsString();
            PathLanguage pathLanguage = PathLanguage.forContent(xml);

            if (pathLanguage != null) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE, "PathLanguage",
                        pathLanguage.toString(), "Source", "TransferFromProperty");
                String selectedPath = NodePathSelectDialog.selectNodePath("Select Target " + pathLanguage,
                        "Select the target " + pathLanguage + " to transfer to", xml,
                        (String) dialog.getValue("Target Path"), pathLanguage);
                if (selectedPath != null) {
                    dialog.setValue("Target Path", selectedPath);
                    targetPathLanguage = pathLanguage;
                }
            }
        }
    }

}
