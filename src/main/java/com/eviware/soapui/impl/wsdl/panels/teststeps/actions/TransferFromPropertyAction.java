/*
 * Builds and runs a dialog that turns the node selected in an XML outline editor into a property
 * transfer. The transfer's source is the source step's default source property and the node's
 * path, and its target is a chosen step, property and optional path. The public entry points fetch
 * the selected node and pass it to createTransfer(node, ...), which builds the dialog on first
 * use, may open a path picker over the target property's content, fills in defaults and shows the
 * dialog. On OK, createTransfer(map) finds or creates the transfer step, the transfer, the target
 * step and the target property. The fields currentNode and targetContent, and the inherited
 * path-language fields, carry state between the dialog and the two picker actions, so each
 * createTransfer(node, ...) call resets them first.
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
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * sourceStep must be set before any dialog or transfer method runs, because nearly all of them
 * read its test case; dialog, outlineEditor and both path languages come from the superclass.
 */
public class TransferFromPropertyAction extends AbstractPropertyTransferAction {
    private static final String SOURCE_PROPERTY_LABEL = "Source Property";
    private static final String TARGET_PROPERTY_LABEL = "Target Property";

    private static final String TARGET_STEP_LABEL = "Target Step";
    /**
     * Sentinel entry in the Property Transfer combo box that means a new transfer step should be
     * inserted; it is always the first option in that list.
     */
    private static final String CREATE_TRANSFER_OPTION = "<create>";
    private WsdlTestStep sourceStep;
    /**
     * Supplies the default Transfer Name and Source Path; it is set in createTransfer(node, ...)
     * before buildOptionsMap reads it.
     */
    private OutlineTreeNode currentNode;
    /**
     * Content of the preselected target property, kept so SelectTargetPathAction can parse it
     * again; it is reset to null on each createTransfer(node, ...) call.
     */
    private String targetContent;

    public TransferFromPropertyAction(WsdlTestStep sourceStep, XmlOutlineEditorView outlineEditor) {
        super(outlineEditor);

        this.sourceStep = sourceStep;
    }

    /**
     * Lets the action be reused for another step; the dialog is kept, and buildOptionsMap
     * refreshes its step-dependent option lists on the next show.
     */
    public void setSourceStep(WsdlTestStep sourceStep) {
        this.sourceStep = sourceStep;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Without a selected node there is nothing to transfer, so the action returns quietly;
        // otherwise the dialog opens with no target preset.
        OutlineTreeNode selectedNode = getSelectedNode();
        if (selectedNode == null) {
            return;
        }

        createTransfer(selectedNode, null, null);
    }

    @Override
    public boolean createTransfer(String targetStepName, String targetPropertyName) {
        OutlineTreeNode selectedNode = getSelectedNode();
        if (selectedNode == null) {
            return false;
        }

        return createTransfer(selectedNode, targetStepName, targetPropertyName);
    }

    @Override
    protected boolean createTransfer(OutlineTreeNode node, String targetStepName, String targetPropertyName) {
        // The dialog is built only once, so buildOptionsMap must refresh its option lists on every
        // show.
        if (dialog == null) {
            createDialog();
        }
        currentNode = node;
        // Reset so a language or content from an earlier run cannot leak into this transfer; the
        // target language stays null until target content is parsed or picked.
        sourcePathLanguage = node.getDefaultPathLanguage();
        targetPathLanguage = null;
        targetContent = null;

        String selectedTargetPath = null;
        // A target step name is looked up without a check, so callers that pass a property name
        // must also pass an existing step; otherwise the exception is caught below and reported as
        // a path-selection failure.
        if (sourceStep != null && targetPropertyName != null) {
            WsdlTestStep targetStep = sourceStep.getTestCase().getTestStepByName(targetStepName);
            try {
                targetContent = targetStep.getPropertyValue(targetPropertyName);
                targetPathLanguage = PathLanguage.forContent(targetContent);

                if (targetPathLanguage != null) {
                    Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                            "PathLanguage", targetPathLanguage.toString(),
                            "Source", "TransferToProperty");
                    selectedTargetPath = NodePathSelectDialog.selectNodePath("Select " + targetPathLanguage,
                            "Select target " + targetPathLanguage + " for property transfer",
                            targetContent, null, targetPathLanguage, false);
                }
            } catch(Exception ex) {
                // Any failure while reading the property or picking the path ends the call before
                // the main dialog is shown.
                Logging.logError(ex);
                UISupport.showErrorMessage("Could not select path");
                return false;
            }
        }

        StringToStringMap optionsMap = buildOptionsMap(targetStepName, targetPropertyName, selectedTargetPath);
        // show returns the edited values; only a return value of 1 leads to creating the transfer,
        // and any other outcome creates nothing.
        optionsMap = dialog.show(optionsMap);
        if (dialog.getReturnValue() == 1) {
            return createTransfer(optionsMap);
        }

        return false;
    }

    /**
     * Applies the dialog values in a fixed order: the transfer step must exist before its transfer
     * is looked up, and the target step must exist before a property can be added to it.
     */
    protected boolean createTransfer(StringToStringMap optionsMap) {
        String transferStepName = optionsMap.get("Property Transfer");
        WsdlTestCase wsdlTestCase = sourceStep.getTestCase();

        // The <create> option maps to null, so the block below inserts a new transfer step.
        PropertyTransfersTestStep propertyTransfersTestStep = CREATE_TRANSFER_OPTION.equals(transferStepName) ? null :
                (PropertyTransfersTestStep) wsdlTestCase.getTestStepByName(transferStepName);

        if (propertyTransfersTestStep == null) {
            // Picks the first unused numbered name: if PropertyTransfer 1 and 2 exist, ix goes to
            // 2, then 3, and the loop stops at PropertyTransfer 3.
            int ix = 1;
            String newStepName = "PropertyTransfer 1";

            while (wsdlTestCase.getTestStepByName(newStepName) != null) {
                newStepName = "PropertyTransfer " + (++ix);
            }

            // The new step is placed directly after the source step.
            propertyTransfersTestStep = (PropertyTransfersTestStep) wsdlTestCase.insertTestStep("transfer", newStepName,
                    wsdlTestCase.getIndexOfTestStep(sourceStep) + 1);
        }

        // Reached only when the insert itself yields no step.
        if (propertyTransfersTestStep == null) {
            UISupport.showErrorMessage("Missing transfer step [" + transferStepName + "]");
            return false;
        }

        String transferName = optionsMap.get("Transfer Name");
        // An existing transfer with the same name is reused and overwritten, so running the dialog
        // again with that name updates it instead of adding a second transfer.
        PropertyTransfer transfer = propertyTransfersTestStep.getTransferByName(transferName);
        if (transfer == null) {
            transfer = propertyTransfersTestStep.addTransfer(transferName);
        }

        transfer.setSourceStepName(sourceStep.getName());
        transfer.setSourcePropertyName(getSourcePropertyName());
        transfer.setSourcePath(optionsMap.get("Source Path"));
        transfer.setSourcePathLanguage(sourcePathLanguage);

        String targetStepName = optionsMap.get("Target Step");
        transfer.setTargetStepName(targetStepName);
        if (targetPathLanguage != null) {
            transfer.setTargetPathLanguage(targetPathLanguage);
        }

        // A Target Step value that matches no step produces a new properties step with that name
        // at the top of the test case.
        TestStep targetStep = wsdlTestCase.getTestStepByName(targetStepName);
        if (targetStep == null) {
            targetStep = wsdlTestCase.insertTestStep("properties", targetStepName, 0);
        }

        String targetProperty = optionsMap.get("Target Property");
        // A missing property is created only on a properties step; on other step types the
        // transfer still names the property as given.
        if (targetStep.getProperty(targetProperty) == null && targetStep instanceof WsdlPropertiesTestStep) {
            ((WsdlPropertiesTestStep) targetStep).addProperty(targetProperty);
        }

        transfer.setTargetPropertyName(targetProperty);
        transfer.setTargetPath(optionsMap.get("Target Path"));
        if(targetPathLanguage != null) {
            transfer.setTargetPathLanguage(targetPathLanguage);
        }

        // Shows the transfer step's panel and selects the transfer; the cast requires that panel
        // to be a PropertyTransfersDesktopPanel.
        if (optionsMap.getBoolean("Open Editor")) {
            PropertyTransfersDesktopPanel desktopPanel = (PropertyTransfersDesktopPanel) UISupport
                .showDesktopPanel(propertyTransfersTestStep);
            desktopPanel.selectTransfer(transfer);

        }

        return true;
    }

    private String getSourcePropertyName() {
        return sourceStep.getDefaultSourcePropertyName();
    }

    /**
     * Option lists are refreshed before values are set, so a reused dialog offers the current
     * steps; the target property list follows the dialog's current Target Step value, not
     * targetStepName.
     */
    private StringToStringMap buildOptionsMap(String targetStepName, String targetPropertyName, String selectedTargetPath) {
        StringToStringMap optionsMap = new StringToStringMap();
        dialog.setOptions(TARGET_STEP_LABEL, getTargetStepOptions());
        dialog.setOptions(TARGET_PROPERTY_LABEL, getTargetPropertyOptions());

        dialog.setOptions("Property Transfer", getPropertyTransferOptions());

        optionsMap.put(TARGET_STEP_LABEL, targetStepName);
        optionsMap.put(TARGET_PROPERTY_LABEL, targetPropertyName);
        optionsMap.put("Target Path", selectedTargetPath);

        // Defaults to the first transfer step after the source, e.g. steps [A, B(transfer),
        // C(transfer)] with source A give B, or to <create> when there is none.
        String followingTransfer = findFollowingPropertyTransferName();
        optionsMap.put("Property Transfer", followingTransfer == null ? CREATE_TRANSFER_OPTION : followingTransfer);
        optionsMap.put("Transfer Name", currentNode.getNodeName());
        optionsMap.put("Source Path", currentNode.getPathExpression());

        return optionsMap;
    }

    /**
     * Scans forward from the step after the source and returns null when no later step is a
     * transfer step, including when the source is last.
     */
    private String findFollowingPropertyTransferName() {
        WsdlTestCase testCase = sourceStep.getTestCase();
        int ix = testCase.getIndexOfTestStep(sourceStep);

        while (++ix < testCase.getTestStepCount()) {
            if (testCase.getTestStepAt(ix) instanceof PropertyTransfersTestStep) {
                return testCase.getTestStepAt(ix).getName();
            }
        }

        return null;
    }

    public XmlOutlineEditorView getOutlineEditor() {
        return outlineEditor;
    }

    private void createDialog() {
        // Three forms: Basic, Target Path and Source Path; the listeners reload target properties
        // when Target Step changes and reload transfer names when Property Transfer changes.
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Transfer to Property");
        XForm mainForm = builder.createForm("Basic");
        mainForm.addComboBox(TARGET_STEP_LABEL, getTargetStepOptions(), "Target step").addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                dialog.setOptions(TARGET_PROPERTY_LABEL, getTargetPropertyOptions());
            }
        });

        mainForm.addComboBox(TARGET_PROPERTY_LABEL, getTargetPropertyOptions(), "Target property");
        mainForm.addComboBox("Transfer Name", getTransferNameOptions(), "Name of transfer");
        mainForm.addComboBox("Property Transfer", getPropertyTransferOptions(), "Property Transfer step to use").addFormFieldListener(
                new XFormFieldListener() {
                    public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                        dialog.setOptions("Transfer Name", getTransferNameOptions());
                    }
                });

        mainForm.addCheckBox("Open Editor", "Opens Property Transfer editor after finish");

        XForm targetForm = builder.createForm("Target Path");
        targetForm.addTextField("Target Path", "The target xpath expression", XForm.FieldType.TEXTAREA);
        targetForm.addComponent(null, new JComponentFormField(SBButtonBuilder.createIconButton(new SelectTargetPathAction()).build()));

        XForm sourceForm = builder.createForm("Source Path");
        sourceForm.addTextField("Source Path", "The source xpath expression", XForm.FieldType.TEXTAREA);
        sourceForm.addComponent(null, new JComponentFormField(SBButtonBuilder.createIconButton(new SelectSourcePathAction()).build()));

        dialog = builder.buildDialog(builder.buildOkCancelHelpActions("/soapui/steps/property-transfer.html"),
                "Specify options for property transfer", UISupport.OPTIONS_ICON);
    }

    /**
     * Returns an array holding only null when the dialog is not built yet (createDialog calls this
     * while still building it) or when the chosen transfer step is not found, as with <create>;
     * otherwise it returns a blank entry followed by the existing transfer names.
     */
    private Object[] getTransferNameOptions() {
        if (dialog == null) {
            return new Object[1];
        }

        String propertyTransferName = (String) dialog.getValues().get("Property Transfer");
        PropertyTransfersTestStep transferTestStep = (PropertyTransfersTestStep) sourceStep.getTestCase().getTestStepByName(
                propertyTransferName);
        if (transferTestStep == null) {
            return new Object[1];
        }

        StringList result = new StringList();
        result.add(null);

        for (int c = 0; c < transferTestStep.getTransferCount(); c++) {
            result.add(transferTestStep.getTransferAt(c).getName());
        }

        return result.toArray();
    }

    /**
     * Same one-null fallback; a blank first entry is added only for properties steps, because
     * createTransfer(map) can add a missing property only there.
     */
    private Object[] getTargetPropertyOptions() {
        if (dialog == null) {
            return new Object[1];
        }

        TestStep targetStep = getTargetStep();
        if (targetStep == null) {
            return new Object[1];
        }

        StringList result = new StringList();
        result.addAll(targetStep.getPropertyNames());
        if (targetStep instanceof WsdlPropertiesTestStep) {
            result.add(0, null);
        }

        return result.toArray();
    }

    /**
     * Reads the step currently shown in the dialog, so it follows the user's edits.
     */
    private TestStep getTargetStep() {
        String stepName = (String) dialog.getValues().get(TARGET_STEP_LABEL);

        return sourceStep.getTestCase().getTestStepByName(stepName);
    }

    /**
     * Excludes transfer steps and the source step itself; the leading null gives a blank first
     * choice.
     */
    private Object[] getTargetStepOptions() {
        List<TestStep> steps = sourceStep.getTestCase().getTestStepList();
        List set = new ArrayList();
        set.add(null);

        for (TestStep step : steps) {
            if (!(step instanceof PropertyTransfersTestStep) && step != sourceStep) {
                set.add(step.getName());
            }
        }

        return set.toArray();
    }

    /**
     * <create> first, then every transfer step in test-case order.
     */
    private Object[] getPropertyTransferOptions() {
        List<TestStep> steps = sourceStep.getTestCase().getTestStepList();
        List set = new ArrayList();
        set.add(CREATE_TRANSFER_OPTION);

        for (TestStep step : steps) {
            if (step instanceof PropertyTransfersTestStep) {
                set.add(step.getName());
            }
        }

        return set.toArray();
    }

    /**
     * Re-parses targetContent as captured when the dialog opened; a chosen path updates the Target
     * Path field and targetPathLanguage, which createTransfer(map) then records.
     */
    protected class SelectTargetPathAction extends AbstractAction {
        public SelectTargetPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select the target xpath to transfer to");
        }

        public void actionPerformed(ActionEvent e) {
            PathLanguage language = PathLanguage.forContent(targetContent);
            if (language != null) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                        "PathLanguage", language.toString(),
                        "Source", "TransferToProperty");
                String result = NodePathSelectDialog.selectNodePath("Select Target " + language,
                        "Select the target " + language + " to transfer to", targetContent,
                        (String) dialog.getValue("Target Path"), language);
                if (result != null) {
                    dialog.setValue("Target Path", result);
                    targetPathLanguage = language;
                }
            }
        }
    }

    protected class SelectSourcePathAction extends AbstractAction {
        public SelectSourcePathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select the source xpath to transfer from");
        }

        /**
         * Reads the outline editor's raw document content at click time rather than when the
         * dialog opened; a chosen path updates Source Path and sourcePathLanguage.
         */
        public void actionPerformed(ActionEvent e) {
            String content = outlineEditor.getDocument().getDocumentContent(EditorDocument.Format.RAW).getContentAsString();
            PathLanguage language = PathLanguage.forContent(content);

            if (language != null) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                        "PathLanguage", language.toString(),
                        "Source", "TransferToProperty");
                String result = NodePathSelectDialog.selectNodePath("Select Source " + language,
                        "Select the source " + language + " to transfer from", content,
                        (String) dialog.getValue("Source Path"), language);
                if (result != null) {
                    dialog.setValue("Source Path", result);
                    sourcePathLanguage = language;
                }
            }
        }
    }
}
