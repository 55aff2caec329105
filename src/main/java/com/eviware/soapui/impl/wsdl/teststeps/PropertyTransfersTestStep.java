package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.PropertyTransferConfig;
import com.eviware.soapui.config.PropertyTransfersStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A step that runs a list of property transfers, each copying a value from a property of one step
 * to a property of another. The transfers are saved in the step's PropertyTransfersStepConfig.
 */
public class PropertyTransfersTestStep extends WsdlTestStepWithProperties
{
	public static final String ICON_NAME = "/property_transfer_step.svg";

	private PropertyTransfersStepConfig stepConfig;
	private final List<PropertyTransfer> transfers = new ArrayList<PropertyTransfer>();

	public PropertyTransfersTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		readStepConfig( config );
	}

	private void readStepConfig( TestStepConfig config )
	{
		if( config.getConfig() == null )
			config.addNewConfig();
		stepConfig = ( PropertyTransfersStepConfig )config.getConfig().changeType( PropertyTransfersStepConfig.type );

		for( PropertyTransfer transfer : transfers )
			transfer.release();
		transfers.clear();
		for( PropertyTransferConfig transferConfig : stepConfig.getTransfersList() )
			transfers.add( new PropertyTransfer( this, transferConfig ) );
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		readStepConfig( config );
	}

	public PropertyTransfersStepConfig getStepConfig()
	{
		return stepConfig;
	}

	/**
	 * Runs the enabled transfers in order. A failing transfer fails the step; it stops the run of
	 * the remaining transfers only when it is set to fail on error.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();
		result.setStatus( TestStepResult.TestStepStatus.OK );

		for( PropertyTransfer transfer : new ArrayList<PropertyTransfer>( transfers ) )
		{
			if( transfer.isDisabled() )
				continue;

			try
			{
				String value = transfer.transferProperties( testRunContext );
				result.addMessage( "[" + transfer.getName() + "] transferred [" + value + "] to ["
						+ transfer.getTargetStepName() + "." + transfer.getTargetPropertyName() + "]" );
			}
			catch( Exception e )
			{
				result.addMessage( "[" + transfer.getName() + "] failed: " + e.getMessage() );
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				if( transfer.isFailOnError() )
				{
					result.setError( e );
					break;
				}
			}
		}

		result.stopTimer();
		return result;
	}

	public int getTransferCount()
	{
		return transfers.size();
	}

	public PropertyTransfer getTransferAt( int index )
	{
		return transfers.get( index );
	}

	public List<PropertyTransfer> getTransferList()
	{
		return new ArrayList<PropertyTransfer>( transfers );
	}

	public PropertyTransfer getTransferByName( String name )
	{
		if( name == null )
			return null;
		for( PropertyTransfer transfer : transfers )
			if( name.equals( transfer.getName() ) )
				return transfer;
		return null;
	}

	public int getIndexOfTransfer( PropertyTransfer transfer )
	{
		return transfers.indexOf( transfer );
	}

	/**
	 * Adds a new transfer with the given name that reads from and writes to nothing yet.
	 */
	public PropertyTransfer addTransfer( String name )
	{
		PropertyTransferConfig transferConfig = stepConfig.addNewTransfers();
		transferConfig.setName( name );
		PropertyTransfer transfer = new PropertyTransfer( this, transferConfig );
		transfers.add( transfer );
		notifyPropertyChanged( "transfers", null, transfer );
		return transfer;
	}

	public void removeTransferAt( int index )
	{
		PropertyTransfer transfer = transfers.remove( index );
		stepConfig.removeTransfers( index );
		transfer.release();
		notifyPropertyChanged( "transfers", transfer, null );
	}

	/**
	 * Moves the transfer at the index by offset places (negative moves it up).
	 */
	public void moveTransfer( int index, int offset )
	{
		int newIndex = index + offset;
		if( newIndex < 0 || newIndex >= transfers.size() || offset == 0 )
			return;

		PropertyTransfer transfer = transfers.remove( index );
		PropertyTransferConfig copy = ( PropertyTransferConfig )transfer.getConfig().copy();
		stepConfig.removeTransfers( index );
		PropertyTransferConfig moved = stepConfig.insertNewTransfers( newIndex );
		moved.set( copy );
		transfer.setConfig( moved );
		transfers.add( newIndex, transfer );
		notifyPropertyChanged( "transfers", null, transfer );
	}

	/**
	 * The step uses the steps its transfers read from and write to.
	 */
	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		if( super.dependsOn( modelItem ) )
			return true;
		if( !( modelItem instanceof TestStep ) )
			return false;
		String name = ( ( TestStep )modelItem ).getName();
		for( PropertyTransfer transfer : transfers )
			if( name.equals( transfer.getSourceStepName() ) || name.equals( transfer.getTargetStepName() ) )
				return true;
		return false;
	}

	@Override
	public void release()
	{
		for( PropertyTransfer transfer : transfers )
			transfer.release();
		super.release();
	}
}
