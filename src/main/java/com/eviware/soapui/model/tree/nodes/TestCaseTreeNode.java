/*
 * Makes a test case a navigator node under its test suite and gives it one hover action. That
 * action is a quick-add button, and clicking it opens a popup menu of the test step kinds that can
 * be added to the case.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;
import com.eviware.soapui.support.tree.nodes.action.QuickAddNavigatorAction;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The navigator node of a test case. Its hover action opens a menu for adding test steps.
 */
public class TestCaseTreeNode extends AbstractModelItemTreeNode<TestCase> implements NavigatorActionProvider
{
	public TestCaseTreeNode( TestCase testCase, SoapUITreeModel treeModel )
	{
		super( testCase, testCase.getTestSuite(), treeModel );
	}

	@Override
	public int getNodeHoverActionCount()
	{
		// There is only one hover action, so performHoverAction never looks at its index.
		return 1;
	}

	@Override
	public NavigatorActionDescription getNodeHoverActionDescription( int actionIdx )
	{
		// Index 0 is the quick-add action; any other index has no description and yields null.
		return actionIdx == 0 ? new QuickAddNavigatorAction() : null;
	}

	/**
	 * Shows the menu of test steps to add at the given place on the screen.
	 */
	@Override
	public boolean performHoverAction( Component component, int actionIdx, int x, int y )
	{
		TestCase testCase = getModelItem();
		// A new menu is built on each click, so the plugin items are asked for again every time.
		JPopupMenu menu = new JPopupMenu();
		menu.add( TestStepButtonFactory.createRestRequestMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createSoapRequestMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createGraphQLRequestMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createHttpRequestMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createJDBCRequestMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createGroovyScriptMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createPropertiesMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createPropertyTransferMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createDataSourceMenuItem( testCase ) );
		menu.add( TestStepButtonFactory.createDelayMenuItem( testCase ) );
		// Plugin items come after the ten built-in kinds, in the order the factory returns them.
		TestStepButtonFactory.createMenuItemsFromPlugins( testCase ).forEach( menu::add );
		Point location = new Point( x, y );
		// The point arrives in screen coordinates, but JPopupMenu.show takes coordinates relative
		// to the invoker, so it is converted first. For example, screen point (500, 300) over a
		// component at screen (400, 250) shows the menu at (100, 50).
		SwingUtilities.convertPointFromScreen( location, component );
		menu.show( component, location.x, location.y );
		return true;
	}
}
