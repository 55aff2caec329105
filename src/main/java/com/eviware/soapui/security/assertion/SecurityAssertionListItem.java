package com.eviware.soapui.security.assertion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionList;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionListItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Row of the assertion list of a security scan. Each subclass decides how the row is named from
 * the assertion and the model item the assertion belongs to; the name is prefixed by the message
 * exchange, which is the name of the test step the assertion's assertable sends, when there is one.
 */
public abstract class SecurityAssertionListItem<T extends TestAssertion>
		extends AssertionListItem<T>
{
	/**
	 * The model item holding the assertion (the security scan or the request it checks).
	 */
	protected ModelItem assertable;
	protected T assertion;

	public SecurityAssertionListItem( AssertionList assertionList, T assertion )
	{
		super( assertionList, assertion );
		this.assertion = assertion;
		Assertable owner = assertion.getAssertable();
		this.assertable = owner == null ? null : owner.getModelItem();
		// The base constructor showed the plain label, since the fields above were not set yet.
		updateInfo();
	}

	/**
	 * The text of the row, given the name of the message exchange the assertion checks (null when
	 * there is none).
	 */
	protected abstract String getItemName( String messageExchange );

	@Override
	protected String getInfoText()
	{
		if( assertion == null )
		{
			return testAssertion.getLabel();
		}
		return getItemName( getMessageExchangeName() );
	}

	private String getMessageExchangeName()
	{
		Assertable owner = assertion.getAssertable();
		if( owner == null )
		{
			return null;
		}
		TestStep testStep = owner.getTestStep();
		return testStep == null ? null : testStep.getName();
	}

	/**
	 * Laid out as the simple assertion rows are: the info label, the whole row as drag source,
	 * double click to configure and press to select. Runs from the base constructor.
	 */
	@Override
	protected void buildListItem()
	{
		setLayout( new MigLayout( "", "", "3[]3" ) );
		add( infoLabel, "wmin 0" );
		setupDragAndDrop( this, getTestAssertion() );
		addMouseListener( new BaseMouseListener()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				if( e.getClickCount() == 2 )
				{
					configure();
				}
				super.mouseClicked( e );
			}

			@Override
			public void mousePressed( MouseEvent e )
			{
				// a right press on a selected row keeps the current selection for the popup
				if( !SwingUtilities.isRightMouseButton( e ) || !isSelected() )
				{
					adjustSelection( e );
				}
				super.mousePressed( e );
			}
		} );
	}

	@Override
	protected void updateBackground()
	{
		// the background follows the selection only, as updateSelection sets it
	}
}
