/*
 * Supplies the result view for FTP test steps. canHandle accepts only non-null results whose step
 * is an FTPTestStep. createTextArea starts from the base text area and replaces its text with the
 * result's messages, each followed by a newline, or with the status name when there are no
 * messages.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;

public class FTPStepResultPanelProvider extends TestStepResultPanelProvider {
	@Override
	public <T extends TestStepResult> boolean canHandle(T testStepResult) {
		if (testStepResult == null) {
			return false;
		}
		if (testStepResult.getTestStep() instanceof FTPTestStep) {
			return true;
		}
		return false;
	}

	@Override
	protected <T extends TestStepResult> SBTextArea createTextArea(T stepResult) {
		SBTextArea stepResultViewer = super.createTextArea(stepResult);

		if (stepResult.getMessages().length > 0) {
			StringBuffer sb = new StringBuffer();
			for (String message : stepResult.getMessages()) {
				sb.append(message + "\n");
			}

			stepResultViewer.setText(sb.toString());
		} else {
			stepResultViewer.setText(stepResult.getStatus().toString());
		}

		return stepResultViewer;
	}
}
