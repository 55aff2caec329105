package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Sends the request of a REST or HTTP step with other HTTP methods than the one it is defined
 * with, to check that the service refuses methods it does not offer instead of answering them.
 * The methods tried are a list of the scan, saved as "method" elements of its config; a new scan
 * starts with the standard methods and some that services rarely expect.
 */
public class HttpMethodFuzzingScan extends AbstractSecurityScan
{
	public static final String TYPE = "HttpMethodFuzzingScan";
	private static final String METHOD_ELEMENT = "method";
	static final String[] DEFAULT_METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH",
			"CONNECT", "PROPFIND", "MOVE", "COPY", "LOCK", "FOO" };

	private List<String> methods;

	public HttpMethodFuzzingScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		if( config.getConfig() == null )
		{
			methods = new ArrayList<String>( Arrays.asList( DEFAULT_METHODS ) );
			saveMethods();
		}
		else
		{
			String[] saved = new XmlObjectConfigurationReader( config.getConfig() ).readStrings( METHOD_ELEMENT );
			methods = new ArrayList<String>( saved == null ? List.of() : Arrays.asList( saved ) );
		}
	}

	private void saveMethods()
	{
		getConfig().setConfig(
				new XmlObjectConfigurationBuilder().add( METHOD_ELEMENT, methods.toArray( new String[methods.size()] ) ).finish() );
	}

	public List<String> getMethods()
	{
		return new ArrayList<String>( methods );
	}

	/**
	 * Sets the methods to try; they are kept in upper case, blank entries and repeats left out.
	 */
	public void setMethods( List<String> newMethods )
	{
		List<String> old = getMethods();
		methods = new ArrayList<String>();
		for( String method : newMethods )
		{
			String name = method == null ? "" : method.trim().toUpperCase( Locale.ROOT );
			if( !name.isEmpty() && !methods.contains( name ) )
				methods.add( name );
		}
		saveMethods();
		notifyPropertyChanged( "methods", old, getMethods() );
	}

	/**
	 * The methods to send the request with: the scan's methods except the one the request is
	 * defined with.
	 */
	public List<String> getMethodsToTry()
	{
		String ownMethod = null;
		if( getTestStep() instanceof SamplerTestStep samplerTestStep
				&& samplerTestStep.getTestRequest() instanceof HttpRequestInterface<?> request && request.getMethod() != null )
			ownMethod = request.getMethod().name();

		List<String> result = new ArrayList<String>();
		for( String method : methods )
		{
			if( !method.equalsIgnoreCase( ownMethod ) )
				result.add( method );
		}
		return result;
	}

	public String getScanTypeDescription()
	{
		return "Sends the request with other HTTP methods than the one it is defined with, such as DELETE or "
				+ "TRACE, to check that the service does not answer methods it should not support.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * Each method is tried with one request of its own, not by changing the step's parameters.
	 */
	public boolean isSingleRequestScan()
	{
		return true;
	}

	/**
	 * The list of methods, saved as it is edited.
	 */
	public JComponent getComponent()
	{
		StringListFormComponent methodList = new StringListFormComponent( "HTTP methods to send the request with" );
		methodList.setData( methods.toArray( new String[methods.size()] ) );
		methodList.getList().getModel().addListDataListener( new ListDataListener()
		{
			public void intervalAdded( ListDataEvent e )
			{
				setMethods( Arrays.asList( methodList.getData() ) );
			}

			public void intervalRemoved( ListDataEvent e )
			{
				setMethods( Arrays.asList( methodList.getData() ) );
			}

			public void contentsChanged( ListDataEvent e )
			{
				setMethods( Arrays.asList( methodList.getData() ) );
			}
		} );
		return methodList;
	}

	/**
	 * The scan has no settings beyond its methods.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
