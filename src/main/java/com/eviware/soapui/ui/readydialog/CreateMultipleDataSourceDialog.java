/*
 * Shows a modal two-page dialog that adds a file-backed data source to one test case of a suite.
 * The first page lists the suite's test cases as radio buttons with the first one preselected.
 * Next and Back swap the content pane between this selection panel and a details panel that the
 * constructor builds in advance. The details page collects a data source name, a file path and
 * whether to import property names from the file. Add Data validates the path; addDataSource then
 * inserts the data source step, fills its properties, moves it before the test case's first step,
 * adds a loop step and points that first step's values at the data source. If this fails, the
 * steps added so far are removed and an error is shown.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.readydialog.support.DataSourceUtil;
import com.eviware.soapui.ui.readydialog.support.DialogSupport;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class CreateMultipleDataSourceDialog extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(CreateMultipleDataSourceDialog.class);
    /**
     * Suite whose test cases are offered; it is set once in the constructor and read only by
     * populateTestCases.
     */
    private WsdlTestSuite testSuite;
    /**
     * Holds one row per test case and is placed inside a scroll pane on the selection page.
     */
    private JPanel testCasePanel = new SBPanel(new MigLayout("", "grow,fill", ""));
    private JPanel selectionPanel = new SBPanel(new MigLayout("", "grow,fill", "grow,fill"));
    /**
     * Second page. Because both pages are built up front, switching with Back and Next keeps the
     * text typed into the fields.
     */
    private JPanel detailsPanel = new SBPanel(new MigLayout("", "grow,fill", "grow,fill"));
    /**
     * Kept alongside the button group because getSelectedTestCaseButton iterates this list; the
     * group only makes the selection exclusive.
     */
    private List<SBRadioButton> testCaseButtons = new ArrayList<SBRadioButton>();
    private JButton addDataButton;
    /**
     * Assigned by both button builders, so after the constructor it holds the details page's
     * Cancel button.
     */
    private JButton cancelButton;
    private JButton nextButton;
    private JButton backButton;
    private ButtonGroup testCaseGroup = new ButtonGroup();
    private JTextField dataSourceNameField;
    private JTextField filePathField;
    private JButton browseButton;
    private SelectFileAction selectFileAction = new SelectFileAction();
    private SBLabel fileLabel;
    private JCheckBox importPropertiesCheckBox;

    public CreateMultipleDataSourceDialog(WsdlTestSuite testSuite) {
        setLocationRelativeTo(UISupport.getMainFrame());
        setIconImages(UISupport.getFrameIcons());
        this.testSuite = testSuite;
        setTitle(messages.get("CreateMultipleDataSourceDialog.DialogTitle"));
        DialogSupport.addEscapeAction(this);
        setResizable(false);
        // The selection page is shown first; the details page is built after it but shown only
        // when Next is pressed. The preferred size is set before pack so the dialog opens at 700
        // by 500.
        setContentPane(createSelectionPage());
        buildDetailsPage();
        setModal(true);
        setPreferredSize(new Dimension(700, 500));
        pack();
    }

    private JPanel createSelectionPage() {
        selectionPanel.add(DialogSupport.createLabel(messages.get("CreateMultipleDataSourceDialog.SelectTestCaseLabel")), "wrap, dock north, gapx 20");
        populateTestCases();
        JScrollPane pane = new CommonJScrollPane(testCasePanel);
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        selectionPanel.add(pane);
        selectionPanel.add(createNextButtons(), "dock south,grow");
        selectionPanel.setPreferredSize(new Dimension(700, 500));
        return selectionPanel;
    }

    private void buildDetailsPage() {
        // Three columns for the label, the field and the Browse button, with a 20 pixel inset on
        // each side and a 5 pixel gap between rows.
        JPanel propertiesTable = new SBPanel(new MigLayout("", "20[][][]20", "[]5[]"));
        Border border = BorderFactory.createEmptyBorder(0, 2, 0, 0);
        propertiesTable.add(DialogSupport.createLabel(messages.get("CreateMultipleDataSourceDialog.AddData.DatasourceName")));
        dataSourceNameField = DialogSupport.createTextField("");
        // The compound border keeps the field's own border and adds 2 pixels of left padding
        // inside it.
        dataSourceNameField.setBorder(BorderFactory.createCompoundBorder(dataSourceNameField.getBorder(), border));
        propertiesTable.add(dataSourceNameField, "wrap");
        fileLabel = SBLabelFactory.createDefaultLabelNoUppercase(messages.get("CreateMultipleDataSourceDialog.SelectFileLabel"))
                .labelSize(LabelSize.H6).build();
        propertiesTable.add(fileLabel);
        filePathField = DialogSupport.createTextField("");
        filePathField.setBorder(BorderFactory.createCompoundBorder(filePathField.getBorder(), border));
        propertiesTable.add(filePathField);
        browseButton = SBButtonBuilder.createSecondaryButton().setAction(selectFileAction).build();
        propertiesTable.add(browseButton, "wrap");
        propertiesTable.add(DialogSupport.createLabel(messages.get("CreateMultipleDataSourceDialog.ImportPropertiesLabel")));
        // Starts selected, so by default the property names are read from the file rather than
        // from the request.
        importPropertiesCheckBox = DialogSupport.createCheckBox(true, messages.get("CreateMultipleDataSourceDialog" +
                ".ImportPropertiesDescription"));
        propertiesTable.add(importPropertiesCheckBox, "wrap");
        detailsPanel.add(propertiesTable, "dock center");
        detailsPanel.add(createDataButtons(), "dock south, grow");
        detailsPanel.add(createHelpPanel(), "dock south");
    }

    private JPanel createHelpPanel() {
        JPanel wrapper = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        JPanel panel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        // Help link to the data-driven tutorial, given as a path relative to the documentation
        // root.
        panel.add(UISupport.createLabelLink("/testing/data-driven/tutorials/files/index.html", messages.get("CreateMultipleDataSourceDialog.HelpLabel")));
        panel.setBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, GlobalStyles.defaultBorderColor()));
        wrapper.add(panel, "dock south");
        return wrapper;
    }

    private JPanel createDataButtons() {
        JPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        backButton = SBButtonBuilder.createSecondaryButton().setAction(new BackAction("Back")).build();
        addDataButton = SBButtonBuilder.createPrimaryButton().setAction(new AddDataAction("Add Data")).build();
        cancelButton = SBButtonBuilder.createSecondaryButton().setAction(new CancelAction("Cancel")).build();
        // On Mac, Cancel comes first and the primary button last; elsewhere, Back and Add Data
        // come before Cancel.
        if (UISupport.isMac()) {
            buttons.add(cancelButton, "push, al right");
            buttons.add(backButton);
            buttons.add(addDataButton);
        } else {
            buttons.add(backButton, "push, al right");
            buttons.add(addDataButton);
            buttons.add(cancelButton);
        }

        return buttons;
    }

    private JPanel createNextButtons() {
        JPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        nextButton = SBButtonBuilder.createPrimaryButton().setAction(new NextAction("Next")).build();
        cancelButton = SBButtonBuilder.createSecondaryButton().setAction(new CancelAction("Cancel")).build();
        // Uses the same platform ordering as the details page: on Mac, Cancel comes before Next.
        if (UISupport.isMac()) {
            buttons.add(cancelButton, "push, al right");
            buttons.add(nextButton);
        } else {
            buttons.add(nextButton, "push, al right");
            buttons.add(cancelButton);
        }
        return buttons;
    }

    private void populateTestCases() {
        // The double cast converts the suite's test case list to WsdlTestCase without a
        // compile-time check. Each radio button stores its test case under the client property
        // "TestCase", which addDataSource reads back.
        for (WsdlTestCase wtc : (List<WsdlTestCase>) (List) testSuite.getTestCaseList()) {
            SBLabel testCase = SBLabelFactory.createLabelWithIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/test_case.svg")))
                    .text(wtc.getName()).labelSize(LabelSize.H6).build();
            testCase.setMaximumSize(new Dimension(600, 300));
            JPanel wtcPanel = new SBPanel(new MigLayout("", "30[][grow,fill]", "grow,fill"));
            SBRadioButton wtcRadioButton = DialogSupport.createRadioButton(false, "");
            wtcRadioButton.putClientProperty("TestCase", wtc);
            testCaseButtons.add(wtcRadioButton);
            testCaseGroup.add(wtcRadioButton);
            wtcPanel.add(wtcRadioButton);
            wtcPanel.add(testCase);
            wtcPanel.setBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.ReadyApiStyles.Colors.BORDER));
            testCasePanel.add(wtcPanel, "wrap,gapx 30");
        }
        // Preselecting the first button means a selection already exists when the user reaches Add
        // Data.
        testCaseButtons.get(0).setSelected(true);
    }


    private class NextAction extends AbstractAction {

        public NextAction(String s) {
            super(s);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Repacking after the swap resizes the dialog to the new page.
            setContentPane(detailsPanel);
            pack();
        }
    }

    private class CancelAction extends AbstractAction {
        CancelAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }

    private class AddDataAction extends AbstractAction {
        AddDataAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // validateFilePath returns true once it has already shown a message; the action then
            // stops and the dialog stays open so the user can correct the path.
            if (validateFilePath())
                return;
            try {
                addDataSource();
                dispose();
            } catch (Exception ex) {
                // addDataSource has already removed any partly created steps, so only the logging
                // and the message are left. The dialog is not disposed, so the user can try again.
                Logging.logError(ex);
                UISupport.showErrorMessage(messages.get("CreateMultipleDataSourceDialog.DataSource.Error"));
            }
        }
    }

    private class BackAction extends AbstractAction {
        BackAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            setContentPane(selectionPanel);
            pack();
        }
    }

    private class SelectFileAction extends AbstractAction {
        public SelectFileAction() {
            super("Browse...");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Limits the chooser to Excel and CSV filters; if the user cancels, the result is null
            // and the field keeps its current text.
            File file = UISupport.getFileDialogs().openFile(this, "Select File", FileExtensionHelper.getExcelAndСsvFileFilterExtensions(),
                    FileExtensionHelper.getExcelAndCSVFileFilterName(), null);

            if (file != null) {
                filePathField.setText(file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns true when input is rejected: a blank path or a path that does not exist on disk. An
     * error message is shown in either case.
     */
    private boolean validateFilePath() {
        String filePath = filePathField.getText();
        if (StringUtils.isBlank(filePath)) {
            UISupport.showErrorMessage(messages.get("CreateMultipleDataSourceDialog.FileNotSpecifiedError"));
            return true;
        } else if (!new File(filePath).exists()) {
            UISupport.showErrorMessage(String.format(messages.get("CreateMultipleDataSourceDialog.FileNotExistError"), filePath));
            return true;
        }
        return false;
    }

    /**
     * Local variables start as null so the catch block knows which steps were actually created and
     * must be removed.
     */
    private void addDataSource() throws Exception {
        WsdlTestCase wsdlTestCase = null;
        WsdlDataSourceLoopTestStep dataSourceLoop = null;
        WsdlDataSourceTestStep dataSourceTestStep = null;
        try {
            // A blank name falls back to "Data Source"; filePath has already been checked by
            // validateFilePath.
            String filePath = filePathField.getText(),
                    dataSourceName = StringUtils.isBlank(dataSourceNameField.getText()) ? "Data Source" : dataSourceNameField.getText();
            wsdlTestCase = (WsdlTestCase) getSelectedTestCaseButton().getClientProperty("TestCase");
            // The test case's first step is the request to be driven; its name is kept because
            // later calls find it by name once the data source has been inserted.
            WsdlTestStep request = wsdlTestCase.getTestStepAt(0);
            String targetStepName = request.getName();
            // Parameters are read before any step is inserted, while index 0 still refers to the
            // request.
            List<String> paramsNames = AddDataSourceHelper.getParamsFromRequest(wsdlTestCase.getTestStepAt(0));
            // Inserted at the end, at index getTestStepCount, and moved in front of the request
            // later by moveDataSourceBeforeTestStep.
            dataSourceTestStep = (WsdlDataSourceTestStep) wsdlTestCase.insertTestStep("datasource",
                    dataSourceName, wsdlTestCase.getTestStepCount());
            DataSourceUtil.initExcelDataSource(dataSourceTestStep, filePath);
            List<String> properties;
            // Source of the property names: if the checkbox is selected, they come from the file;
            // otherwise the request's parameters are used when the first step is a SOAP or REST
            // request; otherwise they come from the file. Example: checkbox cleared, REST request
            // with params [id, name] gives properties [id, name].
            if (importPropertiesCheckBox.isSelected()) {
                properties = DataSourceUtil.importDataSourcePropertiesNames(dataSourceTestStep, filePath);
            } else if (paramsNames != null) {
                DataSourceUtil.initDataSourceByFileExtension(dataSourceTestStep, filePath);
                properties = paramsNames;
            } else {
                properties = DataSourceUtil.importDataSourcePropertiesNames(dataSourceTestStep, filePath);
            }
            dataSourceTestStep.addProperties(properties);
            UISupport.selectAndShow(dataSourceTestStep);
            DataSourceUtil.exportPropertiesValues(dataSourceTestStep);
            DataSourceUtil.moveDataSourceBeforeTestStep(dataSourceTestStep, targetStepName);
            dataSourceLoop = DataSourceUtil.createAndConfigureDataSourceLoopTestStep(dataSourceTestStep, targetStepName);
            // placeholderOnly is true and overwrite is false, so only values that are exactly "?"
            // are bound, by name or else by position.
            AddDataSourceHelper.fillRequestPropertiesFromDataSource(request, paramsNames, dataSourceTestStep, true, false);
            UISupport.selectAndShow(wsdlTestCase);

        } catch (Exception e) {
            // Rollback removes the loop step before the data source step it depends on, then
            // rethrows so AddDataAction reports the error.
            if (dataSourceLoop != null) {
                wsdlTestCase.removeTestStep(dataSourceLoop);
            }
            if (dataSourceTestStep != null) {
                wsdlTestCase.removeTestStep(dataSourceTestStep);
            }
            throw e;
        } finally {
            // Runs on success and on failure, so the test case is shown either way.
            UISupport.selectAndShow(wsdlTestCase);
        }
    }

    /**
     * Returns the first selected button, or null if none is selected.
     */
    private SBRadioButton getSelectedTestCaseButton() {
        for (SBRadioButton radioButton : testCaseButtons) {
            if (radioButton.isSelected()) {
                return radioButton;
            }
        }
        return null;
    }
}
