/*
 * Shows and edits the assertions of one security scan, and also acts as an inspector panel whose
 * label, source and help path come from that scan. initListAndModel builds the list with a factory
 * of security list items and registers a model listener, so that additions, insertions and
 * removals call showCorrectCard. release unregisters that listener before the superclass release
 * runs.
 */
package com.eviware.soapui.security.assertion;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionList;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionListDataListener;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionListItem;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;
import com.welvitro.ready.ui.inspector.InspectorPanel;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

public class SecurityAssertionPanel extends AssertionsPanel implements InspectorPanel
{

	/**
	 * Kept alongside the superclass's assertable so that the label and source can use the scan
	 * itself, for example its getName.
	 */
	private SecurityScan scan;
	/**
	 * Held so that release can remove the same listener instance that initListAndModel registered.
	 */
	private AssertionListDataListener assertionListDataListener;

	public SecurityAssertionPanel( SecurityScan scan )
	{
		super( scan, true, ReadyApiActions.ADD_ASSERTION_FROM_INSPECTOR_SECURE_MODULE,
				ReadyApiActions.CONFIGURE_ASSERTION_FROM_INSPECTOR_SECURE_MODULE,
				ReadyApiActions.REMOVE_ASSERTION_FROM_INSPECTOR_SECURE_MODULE,
				ReadyApiActions.REMOVE_ASSERTIONS_FROM_INSPECTOR_SECURE_MODULE );
		this.scan = scan;
	}

	@Override
	protected void initListAndModel()
	{
		// Replaces the superclass's list setup so that each item is built by
		// SecurityAssertionListItemFactory, with this panel's selectError passed as a method
		// reference.
		assertionList = new AssertionList( getAssertable(), getConfigureAction(), this::selectError,
				new SecurityAssertionListItemFactory() );
		assertionList.setToolTipText( "Assertions for this security scan." );

		// Registered here because the list is created here; release depends on this field, so
		// initListAndModel must run before release.
		assertionListDataListener = new SecurityAssertionPanel.InternalAssertionListModelListener();
		assertionList.getAssertionListModel().addAssertionListDataListener( assertionListDataListener );
	}

	@Override
	protected void addToolbarButtons( JXToolBar toolbar )
	{
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( addAssertionAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( configureAssertionAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( moveAssertionUpAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( moveAssertionDownAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( removeAssertionAction ) );
	}

	@Override
	public JComponent getComponent()
	{
		return this;
	}

	@Override
	public String getLabel()
	{
		return "Assertions for " + scan.getName();
	}

	/**
	 * The label is always derived from the scan name, so setting it does nothing, and
	 * isLabelEditable returns false to match.
	 */
	@Override
	public void setLabel( String label )
	{

	}

	@Override
	public boolean isLabelEditable()
	{
		return false;
	}

	public Color getBackgroundColor()
	{
		return null;
	}

	@Override
	public Object getSource()
	{
		return scan;
	}

	@Override
	public String getHelpUrl()
	{
		return "/testing/assertions/reference/security/index.html";
	}

	@Override
	public void release()
	{
		// Unregisters the model listener first, so the released panel stops reacting to assertion
		// changes, then lets the superclass release its own resources.
		assertionList.getAssertionListModel().removeAssertionListDataListener( assertionListDataListener );
		super.release();
	}

	static class SecurityAssertionListItemFactory implements AssertionList.AssertionListItemFactory
	{
		private SecurityAssertionListItemFactory()
		{
		}

		@Override
		public AssertionListItem<?> createAssertionListItem( AssertionList assertionList, TestAssertion testAssertion )
		{
			AssertionListItem<?> assertionListItem;
			// Groups are named by their assertable alone; other assertions use their own name,
			// with an optional prefix taken from the message exchange.
			if( testAssertion instanceof AssertionGroup )
			{
				assertionListItem = new SecurityAssertionListItem<AssertionGroup>( assertionList,
						( AssertionGroup )testAssertion )
				{
					@Override
					protected String getItemName( String messageExchange )
					{
						return assertable.getName();
					}
				};
			}
			else
			{
				assertionListItem = new SecurityAssertionListItem<TestAssertion>( assertionList, testAssertion )
				{
					@Override
					protected String getItemName( String messageExchange )
					{
						if( messageExchange != null )
						{
							// The exchange prefix is added only when the assertable is an
							// Assertable. For example, exchange "Req1" and assertion "Status" give
							// "Req1 - Status"; without an Assertable, the result is just "Status".
							return ( ( assertable instanceof Assertable ) ? messageExchange + " - " : "" ) + assertion.getName();
						}
						else
						{
							return assertion.getName();
						}
					}
				};
			}
			return assertionListItem;
		}

	}

	private class InternalAssertionListModelListener implements AssertionListDataListener
	{
		@Override
		public void assertionAdded( TestAssertion assertion )
		{
			SecurityAssertionPanel.this.showCorrectCard();

		}

		@Override
		public void assertionsAdded( List<TestAssertion> assertion )
		{
			SecurityAssertionPanel.this.showCorrectCard();
		}

		/**
		 * Moving assertions leaves the shown card as it is; only adding, inserting or removing
		 * assertions triggers showCorrectCard.
		 */
		@Override
		public void assertionMoved( TestAssertion testAssertion, int offset )
		{

		}

		@Override
		public void assertionRemoved( TestAssertion assertion )
		{
			SecurityAssertionPanel.this.showCorrectCard();

		}

		@Override
		public void assertionsRemoved( List<TestAssertion> assertion )
		{
			SecurityAssertionPanel.this.showCorrectCard();
		}

		@Override
		public void assertionInserted( TestAssertion assertion, int index )
		{
			SecurityAssertionPanel.this.showCorrectCard();
		}
	}

}
