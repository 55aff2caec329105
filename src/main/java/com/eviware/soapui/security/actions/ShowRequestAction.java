/*
 * Swing action that selects and shows a given test step in the UI, labelled with the module type
 * and using the step's icon.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowRequestAction extends AbstractAction
{

	/**
	 * Kept so that actionPerformed shows the same step the action was built for.
	 */
	private final TestStep testStep;

	public ShowRequestAction( TestStep testStep )
	{
		super( "Open in " + ModuleType.SOAPUI_NG, testStep.getIcon() );
		this.testStep = testStep;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		UISupport.selectAndShow( testStep );
	}

}
