package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;

/**
 * Editor of a Properties step: the table of its properties, where they are added, removed,
 * renamed, moved and given their values.
 */
public class PropertiesStepDesktopPanel extends ModelItemDesktopPanel<WsdlPropertiesTestStep>
{
	public PropertiesStepDesktopPanel( WsdlPropertiesTestStep testStep )
	{
		super( testStep );
		setLayout( new BorderLayout() );
		add( new PropertyHolderTable( testStep ), BorderLayout.CENTER );
	}
}
