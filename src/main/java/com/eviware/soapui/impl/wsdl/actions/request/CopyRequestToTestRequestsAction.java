/*
 * Copies the content of a request into chosen test request steps of the same project that use the
 * same operation. perform collects every matching step across all test suites and test cases under
 * a readable label, shows a reusable dialog to pick targets and a mode, then writes the resulting
 * content into each chosen step. Depending on the mode, the source content is used as is or
 * combined with the target's existing content through XmlUtils.transferValues. Optional backups
 * are made as disabled copies, and the updated steps can be listed in a desktop panel afterwards.
 */
package com.eviware.soapui.impl.wsdl.actions.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ModelItemListDesktopPanel;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Action for copying/merging a request to TestRequests implementing specified
 * operations
 * 
 */

public class CopyRequestToTestRequestsAction extends AbstractSoapUIAction<WsdlRequest> {
	/**
	 * These strings must equal the enumeration values of the Mode field; the third value,
	 * Overwrite, has no constant and matches neither branch in perform.
	 */
	private static final String MODE_UPDATE = "Update";
	private static final String MODE_KEEP_EXISTING = "Keep Existing";
	public static final String SOAPUI_ACTION_ID = "CopyRequestToTestRequestsAction";

	/**
	 * Built on first use and then reused for every later call on this action instance.
	 */
	private XFormDialog dialog;

	/**
	 * Form for this actions dialog
	 *
	 */

	@AForm(description = "Specify target TestRequests and options", name = "Copy to Requests", helpUrl = "/projects/update/copy.html")
	protected interface Form {
		/**
		 * The field constants double as the keys used with dialog.getValue and getFormField.
		 */
		@AField(name = "Mode", description = "Overwrite, merge or copy existing requests", type = AField.AFieldType.ENUMERATION, values = {
				"Overwrite", MODE_UPDATE, MODE_KEEP_EXISTING })
		public final static String MODE = "Mode";

		@AField(name = "Requests", description = "Select target Requests", type = AField.AFieldType.MULTILIST)
		public final static String TEST_REQUESTS = "Requests";

		@AField(name = "Create Backups", description = "Create backups of updated requests", type = AField.AFieldType.BOOLEAN)
		public final static String CREATE_BACKUPS = "Create Backups";

		@AField(name = "Open Requests", description = "Opens a list of updated requests", type = AField.AFieldType.BOOLEAN)
		public final static String OPEN_REQUESTS = "Open Requests";
	}

	public CopyRequestToTestRequestsAction() {
		super("Copy to Requests", "Copies/Merges the contents of this request to all Requests with the same operation");
	}

	/**
	 * 
	 * Copies/merges/updates a request to TestRequests with target operations
	 */

	@Override
	public void perform(WsdlRequest request, Object param) {
		// Without a SoapUIPro license (or if the user does not supply one when prompted) nothing
		// else runs.
		if (!EnterMissingLicenseAction.promptForLicenseIfNotPresent(LicensedModule.SoapUIPro)) {
			return;
		}

		if (dialog == null) {
			dialog = ADialogBuilder.buildDialog(Form.class);
		}

		StringList targets = new StringList();
		Map<String, WsdlTestRequestStep> targetMap = new HashMap<String, WsdlTestRequestStep>();

		// Scans every test case in the project that owns the request's interface.
		for (TestSuite testSuite : request.getOperation().getInterface().getProject().getTestSuiteList()) {
			for (TestCase testCase : testSuite.getTestCaseList()) {
				for (WsdlTestRequestStep testRequestStep : testCase.getTestStepsOfType(WsdlTestRequestStep.class)) {
					// Operations are compared by reference, so only steps bound to this same
					// operation object qualify.
					if (testRequestStep.getTestRequest().getOperation() == request.getOperation()) {
						// For a step Get in case Smoke of suite API the label is "Get
						// (API:Smoke)"; two steps with the same label share one map entry, the
						// last one put.
						String target = testRequestStep.getName() + " (" + testSuite.getName() + ":"
								+ testCase.getName() + ")";
						targets.add(target);
						targetMap.put(target, testRequestStep);
					}
				}
			}
		}

		// Returns before showing the dialog when no step uses this operation.
		if (targets.isEmpty()) {
			UISupport.showErrorMessage("There are no Requests to copy to");
			return;
		}

		dialog.setOptions(Form.TEST_REQUESTS, targets.toArray());
		if (dialog.show()) {
			// The selected options are the labels built above and serve as keys into targetMap.
			Object[] requests = ((XFormOptionsField) dialog.getFormField(Form.TEST_REQUESTS)).getSelectedOptions();
			if (requests.length == 0) {
				UISupport.showErrorMessage("No Requests have been selected");
				return;
			}
			List<ModelItem> changed = new ArrayList<ModelItem>();
			for (Object t : requests) {
				// Read again for every target so each one starts from the unmodified source
				// content.
				String requestContent = request.getRequestContent();
				WsdlTestRequestStep testRequestStep = targetMap.get(t);
				WsdlTestRequest targetRequest = testRequestStep.getTestRequest();

				// Update passes the source content first and the target's content second; Keep
				// Existing swaps the order; Overwrite keeps the source content unchanged.
				if (dialog.getValue(Form.MODE).equals(MODE_UPDATE)) {
					requestContent = XmlUtils.transferValues(requestContent, targetRequest.getRequestContent());
				} else if (dialog.getValue(Form.MODE).equals(MODE_KEEP_EXISTING)) {
					requestContent = XmlUtils.transferValues(targetRequest.getRequestContent(), requestContent);
				}

				// The backup copies the step before its content is replaced, and is disabled so it
				// does not take part in runs.
				if (dialog.getBooleanValue(Form.CREATE_BACKUPS)) {
					testRequestStep.getTestCase().importTestStep(testRequestStep,
							"Backup of [" + testRequestStep.getName() + "]", -1, true).setDisabled(true);
				}

				// Steps are changed one by one with no rollback, so an exception here leaves
				// earlier targets already updated.
				targetRequest.setRequestContent(requestContent);
				changed.add(testRequestStep);
			}
			// The count is the number of selected labels.
			UISupport.showInfoMessage("Request copied to " + requests.length + " Requests");
			// The panel lists the step model items that were changed, in selection order.
			if (dialog.getBooleanValue(Form.OPEN_REQUESTS)) {
				UISupport.showDesktopPanel(new ModelItemListDesktopPanel("Updated Requests",
						"The following Requests where updated", changed.toArray(new ModelItem[changed.size()])));
			}
		}
	}
}
