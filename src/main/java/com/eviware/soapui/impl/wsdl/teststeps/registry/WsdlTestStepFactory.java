package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Creates the configs of new test steps of one type and builds the steps of that type from their
 * configs. Registered with WsdlTestStepRegistry under its type.
 */
public abstract class WsdlTestStepFactory
{
	/**
	 * Where the user asked for a new step.
	 */
	public enum Source
	{
		NAVIGATOR, MAIN_MENU, TOOLBAR
	}

	private final String typeName;
	private final String name;
	private final String description;
	private final String iconPath;
	private final boolean namedByFactory;
	private final int order;

	public WsdlTestStepFactory( String typeName, String name, String description, String iconPath, int order )
	{
		this( typeName, name, description, iconPath, false, order );
	}

	/**
	 * @param namedByFactory true when the factory names new steps from their settings, so the user
	 *                       is not asked for a name
	 */
	public WsdlTestStepFactory( String typeName, String name, String description, String iconPath,
			boolean namedByFactory, int order )
	{
		this.typeName = typeName;
		this.name = name;
		this.description = description;
		this.iconPath = iconPath;
		this.namedByFactory = namedByFactory;
		this.order = order;
	}

	public abstract WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest );

	/**
	 * The config of a new step, or null when none is to be created.
	 */
	public abstract TestStepConfig createNewTestStep( WsdlTestCase testCase, String name );

	/**
	 * As createNewTestStep; factories that care where the request came from override this.
	 */
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name, Source source )
	{
		return createNewTestStep( testCase, name );
	}

	public abstract boolean canCreate();

	/**
	 * Whether a step of this type can be added to the test case; factories whose steps need
	 * something in the project check it here.
	 */
	public boolean canAddTestStepToTestCase( WsdlTestCase testCase )
	{
		return true;
	}

	public String getType()
	{
		return typeName;
	}

	public String getTestStepName()
	{
		return name;
	}

	public String getTestStepDescription()
	{
		return description;
	}

	public String getTestStepIconPath()
	{
		return iconPath;
	}

	public boolean isPromptForName()
	{
		return !namedByFactory;
	}

	public int getOrder()
	{
		return order;
	}
}
