package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;

/**
 * A named connection to an outside system (a database, a JMS server) that a project or an
 * environment keeps in a resource container.
 */
public interface ExternalResource extends PropertyExpansionContainer
{
	AbstractResourceContainer<?> getResourceContainer();

	String getName();

	void setName( String name );

	/**
	 * Lets the user edit the resource's settings, with a wizard.
	 */
	void configureDetails();

	/**
	 * Whether the user cancelled configuring a new resource before it was usable.
	 */
	boolean isCreateNewWizardCanceled();

	boolean isNotYetConfigured();

	void setNotYetConfigured( boolean value );
}
