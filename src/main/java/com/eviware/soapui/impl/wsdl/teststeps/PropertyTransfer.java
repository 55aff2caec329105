/*
 * Holds one transfer's settings in its PropertyTransferConfig and runs the copy on request. Every
 * getter reads the config directly, and every setter (except fail-on-error and set-null) writes it
 * and fires a bean change event. transferProperties resolves the source and target properties
 * through findPropertyHolder, expands both paths, narrows the source value with selectValue, and
 * writes it with writeValue or as the whole target value. The owning PropertyTransfersTestStep
 * creates one instance per saved config, may swap its config via setConfig when reordering, and
 * calls release when dropping it.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.PropertyTransferConfig;
import com.eviware.soapui.config.PropertyTransferTypesConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.jayway.jsonpath.JsonPath;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlObject;

/**
 * One transfer of a PropertyTransfersTestStep: reads the value of a property of a source step,
 * optionally narrowed by an XPath or JSONPath expression, and writes it into a property of a
 * target step, optionally at the node a target path selects. Saved in a PropertyTransferConfig.
 */
public class PropertyTransfer
{
	/**
	 * Event names passed to listeners; each setter fires its own, and editors match on these
	 * strings.
	 */
	public static final String NAME_PROPERTY = PropertyTransfer.class.getName() + "@name";
	public static final String SOURCE_STEP_PROPERTY = PropertyTransfer.class.getName() + "@sourceStep";
	public static final String SOURCE_TYPE_PROPERTY = PropertyTransfer.class.getName() + "@sourceType";
	public static final String SOURCE_PATH_PROPERTY = PropertyTransfer.class.getName() + "@sourcePath";
	public static final String SOURCE_PATH_LANGUAGE = PropertyTransfer.class.getName() + "@sourcePathLanguage";
	public static final String TARGET_STEP_PROPERTY = PropertyTransfer.class.getName() + "@targetStep";
	public static final String TARGET_TYPE_PROPERTY = PropertyTransfer.class.getName() + "@targetType";
	public static final String TARGET_PATH_PROPERTY = PropertyTransfer.class.getName() + "@targetPath";
	public static final String TARGET_PATH_LANGUAGE = PropertyTransfer.class.getName() + "@targetPathLanguage";
	public static final String DISABLED_PROPERTY = PropertyTransfer.class.getName() + "@disabled";

	private final PropertyTransfersTestStep testStep;
	/**
	 * Not final: PropertyTransfersTestStep.moveTransfer replaces the config element and hands the
	 * new one in through setConfig.
	 */
	private PropertyTransferConfig config;
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

	public PropertyTransfer( PropertyTransfersTestStep testStep, PropertyTransferConfig config )
	{
		this.testStep = testStep;
		this.config = config;
	}

	public PropertyTransferConfig getConfig()
	{
		return config;
	}

	/**
	 * Package-private so only the owning step can rebind the transfer to a moved config element.
	 */
	void setConfig( PropertyTransferConfig config )
	{
		this.config = config;
	}

	public PropertyTransfersTestStep getTestStep()
	{
		return testStep;
	}

	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		String old = getName();
		config.setName( name );
		// PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting
		// the same name twice notifies once.
		propertyChangeSupport.firePropertyChange( NAME_PROPERTY, old, name );
	}

	public String getSourceStepName()
	{
		return config.getSourceStep();
	}

	public void setSourceStepName( String name )
	{
		String old = getSourceStepName();
		config.setSourceStep( name );
		propertyChangeSupport.firePropertyChange( SOURCE_STEP_PROPERTY, old, name );
	}

	public String getSourcePropertyName()
	{
		return config.getSourceType();
	}

	public void setSourcePropertyName( String name )
	{
		String old = getSourcePropertyName();
		config.setSourceType( name );
		propertyChangeSupport.firePropertyChange( SOURCE_TYPE_PROPERTY, old, name );
	}

	public String getSourcePath()
	{
		return config.getSourcePath();
	}

	public void setSourcePath( String path )
	{
		String old = getSourcePath();
		config.setSourcePath( path );
		propertyChangeSupport.firePropertyChange( SOURCE_PATH_PROPERTY, old, path );
	}

	/**
	 * The language of the source path; XPath when none was chosen.
	 */
	public PathLanguage getSourcePathLanguage()
	{
		return toPathLanguage( config.getSourcePathLanguage() );
	}

	public void setSourcePathLanguage( PathLanguage language )
	{
		PathLanguage old = getSourcePathLanguage();
		if( language == null )
		{
			if( config.isSetSourcePathLanguage() )
				config.unsetSourcePathLanguage();
		}
		else
			config.setSourcePathLanguage( toConfig( language ) );
		// The new value is read back rather than passed through, so an unset language reports as
		// XPATH; clearing a language that was XPATH therefore fires no event, since old and new
		// are equal.
		propertyChangeSupport.firePropertyChange( SOURCE_PATH_LANGUAGE, old, getSourcePathLanguage() );
	}

	public String getTargetStepName()
	{
		return config.getTargetStep();
	}

	public void setTargetStepName( String name )
	{
		String old = getTargetStepName();
		config.setTargetStep( name );
		propertyChangeSupport.firePropertyChange( TARGET_STEP_PROPERTY, old, name );
	}

	public String getTargetPropertyName()
	{
		return config.getTargetType();
	}

	public void setTargetPropertyName( String name )
	{
		String old = getTargetPropertyName();
		config.setTargetType( name );
		propertyChangeSupport.firePropertyChange( TARGET_TYPE_PROPERTY, old, name );
	}

	public String getTargetPath()
	{
		return config.getTargetPath();
	}

	public void setTargetPath( String path )
	{
		String old = getTargetPath();
		config.setTargetPath( path );
		propertyChangeSupport.firePropertyChange( TARGET_PATH_PROPERTY, old, path );
	}

	/**
	 * The language of the target path; XPath when none was chosen.
	 */
	public PathLanguage getTargetPathLanguage()
	{
		return toPathLanguage( config.getTargetPathLanguage() );
	}

	public void setTargetPathLanguage( PathLanguage language )
	{
		PathLanguage old = getTargetPathLanguage();
		if( language == null )
		{
			if( config.isSetTargetPathLanguage() )
				config.unsetTargetPathLanguage();
		}
		else
			config.setTargetPathLanguage( toConfig( language ) );
		propertyChangeSupport.firePropertyChange( TARGET_PATH_LANGUAGE, old, getTargetPathLanguage() );
	}

	public boolean isDisabled()
	{
		return config.getDisabled();
	}

	public void setDisabled( boolean disabled )
	{
		boolean old = isDisabled();
		config.setDisabled( disabled );
		propertyChangeSupport.firePropertyChange( DISABLED_PROPERTY, old, disabled );
	}

	public boolean isFailOnError()
	{
		// An unset flag counts as true, so a transfer fails the step run and stops later transfers
		// unless the user turned this off.
		return !config.isSetFailOnError() || config.getFailOnError();
	}

	public void setFailOnError( boolean failOnError )
	{
		config.setFailOnError( failOnError );
	}

	public boolean isSetNullOnMissingSource()
	{
		return config.getSetNullOnMissingSource();
	}

	public void setSetNullOnMissingSource( boolean setNull )
	{
		config.setSetNullOnMissingSource( setNull );
	}

	public TestStep getSourceStep()
	{
		return findStep( getSourceStepName() );
	}

	public TestStep getTargetStep()
	{
		return findStep( getTargetStepName() );
	}

	public TestProperty getSourceProperty()
	{
		TestPropertyHolder holder = findPropertyHolder( testStep.getTestCase(), getSourceStepName() );
		// A null property name yields null instead of being passed to getProperty, which
		// transferProperties then reports as a missing property.
		return holder == null || getSourcePropertyName() == null ? null : holder.getProperty( getSourcePropertyName() );
	}

	public TestProperty getTargetProperty()
	{
		TestPropertyHolder holder = findPropertyHolder( testStep.getTestCase(), getTargetStepName() );
		return holder == null || getTargetPropertyName() == null ? null : holder.getProperty( getTargetPropertyName() );
	}

	/**
	 * The holder a transfer names as its source or target: a step of the test case by its name, or
	 * the test case, its test suite or its project by their references (#TestCase# etc.).
	 */
	public static TestPropertyHolder findPropertyHolder( WsdlTestCase testCase, String name )
	{
		// The reference names are tested before step names, so a step whose name equals one of the
		// references is never found here.
		if( name == null || testCase == null )
			return null;
		if( PropertyExpansion.TESTCASE_REFERENCE.equals( name ) )
			return testCase;
		if( PropertyExpansion.TESTSUITE_REFERENCE.equals( name ) )
			return testCase.getTestSuite();
		if( PropertyExpansion.PROJECT_REFERENCE.equals( name ) )
			return testCase.getTestSuite().getProject();
		return testCase.getTestStepByName( name );
	}

	private TestStep findStep( String name )
	{
		WsdlTestCase testCase = testStep.getTestCase();
		return name == null || testCase == null ? null : testCase.getTestStepByName( name );
	}

	/**
	 * Copies the source value to the target and returns the value written. Property expansions in
	 * both paths are expanded in the given context first.
	 *
	 * @throws Exception when a step, property or path can not be resolved
	 */
	public String transferProperties( PropertyExpansionContext context ) throws Exception
	{
		// Source is resolved before target, so when both are missing the error names the source.
		TestProperty sourceProperty = getSourceProperty();
		if( sourceProperty == null )
			throw new Exception( "Missing source property [" + getSourcePropertyName() + "] in step ["
					+ getSourceStepName() + "]" );

		TestProperty targetProperty = getTargetProperty();
		if( targetProperty == null )
			throw new Exception( "Missing target property [" + getTargetPropertyName() + "] in step ["
					+ getTargetStepName() + "]" );

		String sourcePath = expand( context, getSourcePath() );
		String value = sourceProperty.getValue();
		// A blank source path copies the raw property value, even null or empty, without any
		// check.
		if( StringUtils.isNotBlank( sourcePath ) )
		{
			// A blank source cannot be parsed; with set-null on the transfer continues with null
			// instead of failing.
			if( StringUtils.isBlank( value ) )
			{
				if( !isSetNullOnMissingSource() )
					throw new Exception( "Missing source value for path [" + sourcePath + "]" );
				value = null;
			}
			else
				value = selectValue( value, sourcePath, getSourcePathLanguage() );

			// Example: path selects no node, set-null off → exception; set-null on → null is
			// written to the target.
			if( value == null && !isSetNullOnMissingSource() )
				throw new Exception( "Source path [" + sourcePath + "] selects nothing in property ["
						+ getSourcePropertyName() + "]" );
		}

		String targetPath = expand( context, getTargetPath() );
		// No target path replaces the whole target value; otherwise the existing target content
		// must be parseable and is rewritten in place.
		if( StringUtils.isBlank( targetPath ) )
			targetProperty.setValue( value );
		else
		{
			String targetContent = targetProperty.getValue();
			if( StringUtils.isBlank( targetContent ) )
				throw new Exception( "Missing target value to write path [" + targetPath + "] into" );
			targetProperty.setValue( writeValue( targetContent, targetPath, getTargetPathLanguage(), value ) );
		}

		// The returned value is what the step logs; it may be null when set-null allowed a missing
		// source.
		return value;
	}

	private static String expand( PropertyExpansionContext context, String path )
	{
		// Without a context the path is used unexpanded, so expansions stay literal.
		return path == null || context == null ? path : PropertyExpander.expandProperties( context, path );
	}

	/**
	 * The value the path selects in the content, or null when it selects nothing.
	 */
	static String selectValue( String content, String path, PathLanguage language ) throws Exception
	{
		// Anything other than JSONPATH, including null, is evaluated as XPath.
		if( language == PathLanguage.JSONPATH )
		{
			Object result = JsonPath.read( content, path );
			// Scalars become plain text, e.g. 42 becomes "42" and true becomes "true"; objects and
			// arrays are serialised back to JSON text by the mapper.
			if( result == null || result instanceof String )
				return ( String )result;
			if( result instanceof Number || result instanceof Boolean )
				return result.toString();
			return JsonUtil.getMapper().writeValueAsString( result );
		}

		XmlObject[] nodes = XmlUtils.createXmlObject( content ).selectPath( path );
		if( nodes.length == 0 )
			return null;
		// Only the first selected node's value is returned, even when the path selects several.
		return XmlUtils.getNodeValue( nodes[0].getDomNode() );
	}

	/**
	 * The content with the node(s) that the path selects set to the value.
	 */
	static String writeValue( String content, String path, PathLanguage language, String value ) throws Exception
	{
		if( language == PathLanguage.JSONPATH )
			return JsonPath.parse( content ).set( path, value ).jsonString();

		XmlObject xmlObject = XmlUtils.createXmlObject( content );
		XmlObject[] nodes = xmlObject.selectPath( path );
		// Unlike selectValue, writing to nothing is an error rather than a silent no-op.
		if( nodes.length == 0 )
			throw new Exception( "Target path [" + path + "] selects nothing" );
		// Every selected XML node gets the value, not just the first.
		for( XmlObject node : nodes )
			XmlUtils.setNodeValue( node.getDomNode(), value );
		return xmlObject.xmlText();
	}

	private static PathLanguage toPathLanguage( PropertyTransferTypesConfig.Enum type )
	{
		// Any stored type other than JSONPATH, and an unset one (null), maps to XPATH, which is
		// the default the getters document.
		return type == PropertyTransferTypesConfig.JSONPATH ? PathLanguage.JSONPATH : PathLanguage.XPATH;
	}

	private static PropertyTransferTypesConfig.Enum toConfig( PathLanguage language )
	{
		return language == PathLanguage.JSONPATH ? PropertyTransferTypesConfig.JSONPATH : PropertyTransferTypesConfig.XPATH;
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	/**
	 * Drops all listeners; called when the transfer is removed from its step.
	 */
	public void release()
	{
		// getPropertyChangeListeners returns an array, so removing while looping over it is
		// allowed.
		for( PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners() )
			propertyChangeSupport.removePropertyChangeListener( listener );
	}

	/**
	 * May return null when the config has no name.
	 */
	@Override
	public String toString()
	{
		return getName();
	}
}
