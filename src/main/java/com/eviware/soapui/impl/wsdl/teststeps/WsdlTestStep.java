package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the steps of a WsdlTestCase, backed by a TestStepConfig element of the test case
 * config. Name, description, type and the disabled flag live in that element.
 */
public abstract class WsdlTestStep extends AbstractWsdlModelItem<TestStepConfig> implements TestStep
{
	private final WsdlTestCase testCase;
	private final boolean hasEditor;
	private final boolean forLoadTest;
	private final List<TestStepResult> results = new ArrayList<TestStepResult>();

	protected WsdlTestStep( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest )
	{
		super( config, testCase, null );
		this.testCase = testCase;
		this.hasEditor = hasEditor;
		this.forLoadTest = forLoadTest;
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	public WsdlProject getProject()
	{
		return testCase.getProject();
	}

	/**
	 * The interfaces of the project that the step uses, which must come along when the step is
	 * copied or moved to another project; none for steps that call no service.
	 */
	public Collection<Interface> getRequiredInterfaces()
	{
		return new ArrayList<Interface>();
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	public String getPropertiesLabel()
	{
		return "Test Properties";
	}

	public boolean hasEditor()
	{
		return hasEditor;
	}

	public boolean isForLoadTest()
	{
		return forLoadTest;
	}

	/**
	 * The name, marked when the step is disabled.
	 */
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

		if( disabled )
			getConfig().setDisabled( true );
		else if( getConfig().isSetDisabled() )
			getConfig().unsetDisabled();

		notifyPropertyChanged( "disabled", old, disabled );
	}

	/**
	 * The config type this step was created from, as registered with WsdlTestStepRegistry.
	 */
	public String getType()
	{
		return getConfig().getType();
	}

	public void resetConfigOnMove( TestStepConfig config )
	{
		setConfig( config );
	}

	public void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception
	{
		results.clear();
	}

	public abstract TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext );

	public void finish( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
	}

	/**
	 * Steps that run quickly can not be stopped half way; steps that wait override this.
	 */
	public boolean cancel()
	{
		return false;
	}

	/**
	 * Keeps a result of this step's current run, read back by getResults; every WsdlTestStepResult
	 * made for the step is added here.
	 */
	void addResult( TestStepResult result )
	{
		results.add( result );
	}

	/**
	 * Drops a result of the current run, e.g. one that a more specific result replaced.
	 */
	protected void removeResult( TestStepResult result )
	{
		results.remove( result );
	}

	public List<TestStepResult> getResults()
	{
		return new ArrayList<TestStepResult>( results );
	}

	public boolean isRunActionEnabled()
	{
		return !isDisabled();
	}

	public boolean isStopActionAvailable()
	{
		return false;
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		return new PropertyExpansion[0];
	}

	/**
	 * Path of the step icon as a file, for reports; steps with their own icon override this.
	 */
	public String getIconImageAbsolutePath()
	{
		return getIconPath();
	}

	/**
	 * Copies this step into the target test case under the given name.
	 */
	public WsdlTestStep clone( WsdlTestCase targetTestCase, String name )
	{
		beforeSave();
		TestStepConfig newConfig = ( TestStepConfig )getConfig().copy();
		newConfig.setName( name );
		if( newConfig.isSetId() )
			newConfig.unsetId();
		return targetTestCase.addTestStep( newConfig );
	}

	/**
	 * The result of a run without a valid licence: failed, with a message telling so.
	 */
	protected WsdlTestStepResult createNoLicenseResult()
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.setStatus( TestStepResult.TestStepStatus.FAILED );
		result.addMessage( "A valid license is required to run the step [" + getName() + "]" );
		return result;
	}

	public boolean dependsOn( ModelItem modelItem )
	{
		return modelItem == testCase || modelItem == testCase.getTestSuite()
				|| modelItem == testCase.getTestSuite().getProject();
	}

	/**
	 * The property a property transfer from this step reads by default, or null when the step
	 * has none and the transfer names the property itself.
	 */
	public String getDefaultSourcePropertyName()
	{
		return null;
	}

	/**
	 * The property a property transfer to this step writes by default, or null when the step has
	 * none and the transfer names the property itself.
	 */
	public String getDefaultTargetPropertyName()
	{
		return null;
	}
}
