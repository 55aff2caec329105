package com.eviware.soapui.model.util;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

/**
 * The icons of the kinds of model items, for reports and lists. A kind without an icon of its own
 * takes the icon of the nearest kind it belongs to.
 */
public class ModelItemIconFactory
{
	private static final Map<Class<?>, String> iconPaths = new ConcurrentHashMap<>();

	static
	{
		register( Project.class, "/project.svg" );
		register( Interface.class, "/interface.svg" );
		register( Operation.class, "/operation.svg" );
		register( Request.class, "/request.svg" );
		register( TestSuite.class, "/test_suite.svg" );
		register( TestCase.class, "/test_case.svg" );
		register( TestStep.class, "/test_step.svg" );
		register( TestAssertion.class, "/assertion.svg" );
		register( MockService.class, "/virtual_service.svg" );
		register( MockOperation.class, "/virtual_operation.svg" );
		register( GenericMockResponse.class, "/virtual_response.svg" );
		register( SecurityScan.class, "/security_scan.svg" );
	}

	protected static void register( Class<?> modelItemClass, String iconPath )
	{
		iconPaths.put( modelItemClass, iconPath );
	}

	/**
	 * The themed resource path of the icon of a kind of item, or null when no kind it belongs to has
	 * one.
	 */
	public static String getIconResource( Class<?> modelItemClass )
	{
		for( Class<?> clazz = modelItemClass; clazz != null; clazz = clazz.getSuperclass() )
		{
			if( iconPaths.containsKey( clazz ) )
				return iconPaths.get( clazz );
		}
		for( Map.Entry<Class<?>, String> entry : iconPaths.entrySet() )
		{
			if( entry.getKey().isAssignableFrom( modelItemClass ) )
				return entry.getValue();
		}
		return null;
	}

	/**
	 * The file path of the icon of a kind of item, for reports.
	 */
	public static String getIconPath( Class<?> modelItemClass )
	{
		String resource = getIconResource( modelItemClass );
		return resource == null ? null : ImageLoaderSingleton.INSTANCE.getAbsolutePath( ImagePath.themed( resource ) );
	}

	public static String getIconPath( ModelItem modelItem )
	{
		return getIconPath( modelItem.getClass() );
	}

	public Icon getIcon( Class<?> modelItemClass )
	{
		String resource = modelItemClass == null ? null : getIconResource( modelItemClass );
		return resource == null ? null : ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( resource ) );
	}
}
