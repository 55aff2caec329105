package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testsuite.AddNewTestCaseAction;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The flyout menu's action that adds a test case, named by the user, to the given test suite.
 * Its name and icon are those of the flyout's button.
 */
public class AddTestCaseAction extends AbstractAction {
	private final TestSuite testSuite;

	public AddTestCaseAction(TestSuite testSuite) {
		super("Add a Test Case");
		this.testSuite = testSuite;
		putValue(Action.SHORT_DESCRIPTION, "Adds a new test case to " + testSuite.getName());
		putValue(Action.SMALL_ICON, ImagePath.themed("/test_case.svg"));
		setEnabled(testSuite instanceof WsdlTestSuite);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (testSuite instanceof WsdlTestSuite wsdlTestSuite) {
			new AddNewTestCaseAction().perform(wsdlTestSuite, null);
		}
	}
}
