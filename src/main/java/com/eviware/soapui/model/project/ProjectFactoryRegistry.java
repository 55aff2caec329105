package com.eviware.soapui.model.project;

import com.welvitro.ready.core.ReadyApiServiceLocator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project factories by the kind of project they make. The "wsdl" kind is served by the project
 * factory bound in the injector unless another one is registered for it.
 */
public class ProjectFactoryRegistry
{
	public static final String DEFAULT_PROJECT_TYPE = "wsdl";

	private static final Map<String, ProjectFactory<?>> factories = new ConcurrentHashMap<>();

	public static void registerProjectFactory( String projectType, ProjectFactory<?> factory )
	{
		factories.put( projectType, factory );
	}

	public static ProjectFactory<?> getProjectFactory( String projectType )
	{
		ProjectFactory<?> factory = factories.get( projectType );
		if( factory == null && DEFAULT_PROJECT_TYPE.equals( projectType ) )
		{
			factory = ReadyApiServiceLocator.getInstance().getInjector().getInstance( ProjectFactory.class );
			factories.put( projectType, factory );
		}
		return factory;
	}
}
