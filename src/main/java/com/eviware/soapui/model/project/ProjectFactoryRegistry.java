package com.eviware.soapui.model.project;

import com.welvitro.ready.core.ReadyApiServiceLocator;

/**
 * The project factory of a kind of project. Projects of the "wsdl" kind, the one kind there is,
 * are made by the project factory bound in the injector; other kinds have none.
 */
public class ProjectFactoryRegistry
{
	public static final String DEFAULT_PROJECT_TYPE = "wsdl";

	public static ProjectFactory<?> getProjectFactory( String projectType )
	{
		if( !DEFAULT_PROJECT_TYPE.equals( projectType ) )
			return null;
		return ReadyApiServiceLocator.getInstance().getInjector().getInstance( ProjectFactory.class );
	}
}
