package com.eviware.soapui.model.security;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.swing.JComponent;

/**
 * A scan of a security test, run against the requests of one test step.
 */
public interface SecurityScan extends ModelItem, Assertable
{
	TestStep getTestStep();

	Interface getInterface();

	String getScanTypeDescription();

	boolean isConfigurable();

	boolean isSingleRequestScan();

	JComponent getComponent();

	JComponent getAdvancedSettingsPanel();
}
