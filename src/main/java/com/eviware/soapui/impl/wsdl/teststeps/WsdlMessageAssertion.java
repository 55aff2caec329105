package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.multiconfiguration.AssertionResultsSupport;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ErrorLevel;
import com.eviware.soapui.model.testsuite.MultipleMessageStatisticsAggregator;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;

import org.apache.xmlbeans.XmlObject;

/**
 * Base of the assertions that check a message exchange or a property value. The assertion is kept
 * in a TestAssertionConfig; subclasses do the check in internalAssertResponse (and, where they
 * apply, internalAssertRequest and internalAssertProperty) and throw an AssertionException with the
 * errors they find. The status is VALID without errors, WARNINGS when all errors are warnings and
 * FAILED otherwise.
 */
public abstract class WsdlMessageAssertion extends AbstractWsdlModelItem<TestAssertionConfig>
		implements TestAssertion, PropertyExpansionContainer
{
	private Assertable assertable;
	private final boolean configurable;
	private final boolean clonable;
	private final boolean allowMultiple;
	private final boolean requiresResponseContent;
	private AssertionStatus assertionStatus = AssertionStatus.UNKNOWN;
	private AssertionError[] assertionErrors;
	private AssertionGroup assertionGroup;
	private MultipleMessageStatisticsAggregator statisticsAggregator;

	protected WsdlMessageAssertion( TestAssertionConfig assertionConfig, Assertable assertable, boolean configurable,
			boolean clonable, boolean allowMultiple, boolean requiresResponseContent )
	{
		super( assertionConfig, assertable == null ? null : assertable.getModelItem(), null );
		this.assertable = assertable;
		this.configurable = configurable;
		this.clonable = clonable;
		this.allowMultiple = allowMultiple;
		this.requiresResponseContent = requiresResponseContent;
	}

	public XmlObject getConfiguration()
	{
		return getConfig().getConfiguration();
	}

	public void setConfiguration( XmlObject configuration )
	{
		XmlObject old = getConfiguration();
		getConfig().setConfiguration( configuration );
		notifyPropertyChanged( CONFIGURATION_PROPERTY, old, configuration );
	}

	/**
	 * Points this assertion at a new config element, after its assertable was moved or reloaded.
	 */
	public void updateConfig( TestAssertionConfig config )
	{
		setConfig( config );
	}

	public AssertionStatus getStatus()
	{
		return isDisabled() ? AssertionStatus.UNKNOWN : assertionStatus;
	}

	public AssertionError[] getErrors()
	{
		return assertionErrors;
	}

	public boolean isConfigurable()
	{
		return configurable;
	}

	/**
	 * Opens the configuration of the assertion; returns true when it was changed. Assertions
	 * without settings have nothing to configure.
	 */
	public boolean configure()
	{
		return false;
	}

	public boolean isClonable()
	{
		return clonable;
	}

	/**
	 * Whether more than one assertion of this type may be added to one assertable.
	 */
	public boolean isAllowMultiple()
	{
		return allowMultiple;
	}

	protected boolean isRequiresResponseContent()
	{
		return requiresResponseContent;
	}

	public String getLabel()
	{
		String name = getName();
		return isDisabled() ? name + " (disabled)" : name;
	}

	public boolean isDisabled()
	{
		return getConfig().getDisabled();
	}

	public void setDisabled( boolean disabled )
	{
		boolean old = isDisabled();
		if( old == disabled )
			return;

		String oldLabel = getLabel();
		getConfig().setDisabled( disabled );
		notifyPropertyChanged( DISABLED_PROPERTY, old, disabled );
		notifyPropertyChanged( TestAssertion.LABEL_PROPERTY, oldLabel, getLabel() );
	}

	public Assertable getAssertable()
	{
		return assertable;
	}

	public void setAssertable( Assertable assertable )
	{
		this.assertable = assertable;
	}

	public void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception
	{
		assertionStatus = AssertionStatus.UNKNOWN;
		assertionErrors = null;
	}

	public boolean isGroupedAssertion()
	{
		return assertionGroup != null;
	}

	public AssertionGroup getAssertionGroup()
	{
		return assertionGroup;
	}

	public void setAssertionGroup( AssertionGroup assertionGroup )
	{
		this.assertionGroup = assertionGroup;
	}

	public MultipleMessageStatisticsAggregator getMultipleMessageStatisticsAggregator()
	{
		return statisticsAggregator;
	}

	public void setMultipleMessageStatisticsAggregator( MultipleMessageStatisticsAggregator aggregator )
	{
		MultipleMessageStatisticsAggregator old = statisticsAggregator;
		statisticsAggregator = aggregator;
		notifyPropertyChanged( MESSAGES_STATISTIC_PROPERTY, old, aggregator );
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		return new PropertyExpansion[0];
	}

	@Override
	public ModelItem getParent()
	{
		return assertable == null ? super.getParent() : assertable.getModelItem();
	}

	public AssertionStatus assertResponse( MessageExchange messageExchange, SubmitContext context )
	{
		if( isDisabled() )
			return setResult( AssertionStatus.UNKNOWN, null );

		if( isRequiresResponseContent()
				&& ( messageExchange == null || !messageExchange.hasResponse() || messageExchange.getResponseContent() == null ) )
			return setResult( AssertionStatus.FAILED, new AssertionError[] { new AssertionError( "Response is missing or empty" ) } );

		try
		{
			internalAssertResponse( messageExchange, context );
			return setResult( AssertionStatus.VALID, null );
		}
		catch( AssertionException e )
		{
			return setErrors( e.getErrors() );
		}
	}

	/**
	 * Checks one of the messages a step received and adds the result to that message's results,
	 * for steps that receive many messages.
	 */
	public AssertionStatus assertResponse( MessageExchange messageExchange, SubmitContext context,
			AssertionResultsSupport assertionResultsSupport )
	{
		AssertionStatus status = assertResponse( messageExchange, context );
		assertionResultsSupport.addAssertionResult( getId(), status, getErrors() );
		return status;
	}

	public AssertionStatus assertRequest( MessageExchange messageExchange, SubmitContext context )
	{
		if( isDisabled() )
			return setResult( AssertionStatus.UNKNOWN, null );

		try
		{
			internalAssertRequest( messageExchange, context );
			return setResult( AssertionStatus.VALID, null );
		}
		catch( AssertionException e )
		{
			return setErrors( e.getErrors() );
		}
	}

	public AssertionStatus assertProperty( TestPropertyHolder source, String propertyName,
			MessageExchange messageExchange, SubmitContext context )
	{
		if( isDisabled() )
			return setResult( AssertionStatus.UNKNOWN, null );

		try
		{
			internalAssertProperty( source, propertyName, messageExchange, context );
			return setResult( AssertionStatus.VALID, null );
		}
		catch( AssertionException e )
		{
			return setErrors( e.getErrors() );
		}
	}

	/**
	 * Checks the response; returns a short text of what was found and throws with the errors
	 * when the check fails.
	 */
	protected abstract String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException;

	/**
	 * Checks the request; an assertion that only looks at responses fails here.
	 */
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		throw new AssertionException( new AssertionError( "[" + getName() + "] can not assert requests" ) );
	}

	/**
	 * Checks the value of a property; an assertion that only looks at messages fails here.
	 */
	protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
			MessageExchange messageExchange, SubmitContext context ) throws AssertionException
	{
		throw new AssertionException( new AssertionError( "[" + getName() + "] can not assert properties" ) );
	}

	private AssertionStatus setErrors( AssertionError[] errors )
	{
		AssertionStatus status = AssertionStatus.WARNINGS;
		for( AssertionError error : errors )
		{
			if( error.getLevel() != ErrorLevel.WARNING )
				status = AssertionStatus.FAILED;
		}
		return setResult( errors.length == 0 ? AssertionStatus.FAILED : status, errors );
	}

	private AssertionStatus setResult( AssertionStatus status, AssertionError[] errors )
	{
		AssertionStatus oldStatus = assertionStatus;
		AssertionError[] oldErrors = assertionErrors;
		assertionStatus = status;
		assertionErrors = errors;
		notifyPropertyChanged( STATUS_PROPERTY, oldStatus, status );
		notifyPropertyChanged( ERRORS_PROPERTY, oldErrors, errors );
		return status;
	}
}
