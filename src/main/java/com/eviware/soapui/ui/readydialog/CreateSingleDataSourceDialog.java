/*
 * Builds a form that takes a data source name, a data file path and a choice to import property
 * names, then turns the suite's first test case into a data-driven loop. On OK, handleOk checks
 * the file before it changes any model, then addDataSource inserts a data-source step at index 0,
 * fills its properties, moves it before the original first step, adds a loop step and maps request
 * values to the data source. If any step fails, the steps added so far are removed and an error is
 * shown. buildContent must run before handleOk, because it creates every field that handleOk
 * reads.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.DataSourceUtil;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.help.HelpUrl;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends the project-actions SimpleDialog named in full here, not the SimpleDialog class in this
 * package.
 */
public class CreateSingleDataSourceDialog
	extends com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog {

	private static final String dataPropertiesLabelText = "Data Properties:";
	private static final String importPropertyNamesText = "Import property names from file";
	private static final String dataSourceNameLabelText = "Data Source Name:";
	private static final String dataSourceTitle = "Data Source";
	private static final String fileNotExistMessage = "The file %s does not exist.";
	private static final String noFileSpecifiedMessage = "No data file is specified.";
	private static final String addDataButtonText = "Add Data";
	private static final String selectFileText = "Select File:";
	private static final String addNewDataTitle = "Add New Data";
	private static final String createErrorMessage = "Unable to create a data source from the specified file.";
	private static final String learnAboutDataSourceText = "Learn about creating a data source";
	/**
	 * Column width shared by the name field and the path field, so both line up at the same size.
	 */
	private static final int TEXT_FIELD_COLUMNS = 30;

	/**
	 * Only its first test case is used; addDataSource reads it with getTestCaseAt(0).
	 */
	private final WsdlTestSuite testSuite;

	private SBTextField dataSourceNameField;
	private SBTextField filePathField;
	private JButton selectFileButton;
	private JLabel selectFileLabel;

	private JCheckBox importPropertyNamesCheckBox;

	/**
	 * Built around filePathField in buildContent, so choosing a file goes into the same field that
	 * validation and addDataSource read.
	 */
	private SelectFileAction selectFileAction;

	public CreateSingleDataSourceDialog(WsdlTestSuite testSuite) {
		super(addNewDataTitle, null, null);
		this.testSuite = testSuite;
		setHelpUrlObject(new HelpUrl("/testing/data-driven/tutorials/files/index.html", learnAboutDataSourceText));
		setOkButtonLabel(addDataButtonText);
	}

	@Override
	protected Component buildContent() {
		// Two columns with 20px outer margins and an 8px gap; rows start 20px from the top and are
		// 8px apart.
		JPanel panel = new SBPanel(new MigLayout("", "20[]8[]20", "20[]8[]8"));

		dataSourceNameField = TextFieldFactory.createTextField(TEXT_FIELD_COLUMNS).withText("");
		panel.add(LabelFactory.createSubTitle(dataSourceNameLabelText));
		panel.add(dataSourceNameField, "wrap");

		selectFileLabel = LabelFactory.createSubTitle(selectFileText);
		filePathField = TextFieldFactory.createTextField(TEXT_FIELD_COLUMNS).withText("");

		selectFileAction = new SelectFileAction(filePathField);
		selectFileButton = SBButtonBuilder.createSecondaryButton().setAction(selectFileAction).build();

		panel.add(selectFileLabel);
		// "split 2" puts the path field and its button in the same second-column cell.
		panel.add(filePathField, "split 2");
		panel.add(selectFileButton, "wrap");

		importPropertyNamesCheckBox = ButtonFactory.createCheckBox(importPropertyNamesText);
		// Selected by default, so the usual path takes property names from the file's header
		// rather than from the request.
		importPropertyNamesCheckBox.setSelected(true);
		panel.add(LabelFactory.createSubTitle(dataPropertiesLabelText));
		panel.add(importPropertyNamesCheckBox, "wrap");

		CommonJScrollPane scrollPane = new CommonJScrollPane(panel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setPreferredSize(new Dimension(684, 387));
		return scrollPane;
	}

	/**
	 * Throws after rolling back, so that handleOk can report the failure; the test case is
	 * reselected in the UI on both success and failure.
	 */
	private void addDataSource()
		throws Exception {
		WsdlTestCase testCase = null;
		WsdlDataSourceTestStep dataSourceTestStep = null;
		WsdlDataSourceLoopTestStep dataSourceLoopTestStep = null;

		try {
			String dataSourceFilePath = filePathField.getText();

			// The first step is read before the insert at index 0 shifts it, so testStep and
			// testStepName still mean the original request step later on.
			testCase = testSuite.getTestCaseAt(0);
			WsdlTestStep testStep = testCase.getTestStepAt(0);
			String testStepName = testStep.getName();

			// A blank or whitespace-only name falls back to "Data Source".
			dataSourceTestStep = (WsdlDataSourceTestStep)testCase.insertTestStep("datasource",
					StringUtils.isBlank(dataSourceNameField.getText()) ? dataSourceTitle : dataSourceNameField.getText(), 0);

			List<String> autoRequestParams = AddDataSourceHelper.getParamsFromRequest(testStep);

			List<String> dataSourcePropertiesList;
			// Checked: names come from the file. Unchecked with request params: the step is only
			// set up by file extension and the request's params become the properties. Unchecked
			// with null params: same as checked.
			if (importPropertyNamesCheckBox.isSelected()) {
				dataSourcePropertiesList = DataSourceUtil.importDataSourcePropertiesNames(dataSourceTestStep, dataSourceFilePath);
			} else if (autoRequestParams != null) {
				DataSourceUtil.initDataSourceByFileExtension(dataSourceTestStep, dataSourceFilePath);
				dataSourcePropertiesList = autoRequestParams;
			} else {
				dataSourcePropertiesList = DataSourceUtil.importDataSourcePropertiesNames(dataSourceTestStep, dataSourceFilePath);
			}
			dataSourceTestStep.addProperties(dataSourcePropertiesList);
			UISupport.selectAndShow(dataSourceTestStep);

			DataSourceUtil.exportPropertiesValues(dataSourceTestStep);
			// The data source is inserted at 0 and then placed just before the original step by
			// name; the loop step is then built from that same name.
			DataSourceUtil.moveDataSourceBeforeTestStep(dataSourceTestStep, testStepName);
			dataSourceLoopTestStep = DataSourceUtil.createAndConfigureDataSourceLoopTestStep(dataSourceTestStep, testStepName);
			AddDataSourceHelper.fillRequestPropertiesFromDataSource(testStep, autoRequestParams, dataSourceTestStep, true, false);
		} catch (Exception e) {
			// roll back the steps added so far
			if (dataSourceLoopTestStep != null) {
				testCase.removeTestStep(dataSourceLoopTestStep);
			}
			if (dataSourceTestStep != null) {
				testCase.removeTestStep(dataSourceTestStep);
			}
			throw e;
		} finally {
			UISupport.selectAndShow(testCase);
		}
	}

	protected boolean handleOk() {
		// Validation runs first, so an empty or missing path shows its message without any step
		// being inserted.
		if (isFileInputInvalid()) {
			return false;
		}
		try {
			addDataSource();
			setVisible(false);
			// Returns true only after the data source is fully wired and the dialog has been
			// hidden; any exception gives false, a log entry and a generic error.
			return true;
		} catch (Exception e) {
			Logging.logError(e);
			UISupport.showErrorMessage(createErrorMessage);
			return false;
		}
	}

	/**
	 * Shows its own message and returns true when the input is bad. For example, "  " counts as
	 * blank, and "/tmp/x.csv" fails when no such path exists.
	 */
	private boolean isFileInputInvalid() {
		String filePath = filePathField.getText();
		if (StringUtils.isBlank(filePath)) {
			UISupport.showErrorMessage(noFileSpecifiedMessage);
			return true;
		}
		if (!new File(filePath).exists()) {
			UISupport.showErrorMessage(String.format(fileNotExistMessage, filePath));
			return true;
		}
		return false;
	}
}
