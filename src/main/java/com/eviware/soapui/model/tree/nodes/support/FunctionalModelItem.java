package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.AddNewTestSuiteAction;
import com.eviware.soapui.model.ModelItem;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * The functional tests of a project: its test suites.
 */
public class FunctionalModelItem extends ProjectTopModelItem
{
	public FunctionalModelItem( WsdlProject project )
	{
		super( project, "Functional Tests", "/functional_tests.svg" );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getProject().getTestSuiteList();
	}

	/**
	 * The action that adds a test suite to the project.
	 */
	public AbstractAction buildAddTestSuiteAction()
	{
		return new AbstractAction( "Test Suite" )
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				new AddNewTestSuiteAction().perform( getProject(), null );
			}
		};
	}
}
