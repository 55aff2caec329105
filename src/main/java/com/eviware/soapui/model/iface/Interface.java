package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * A service interface of a project (a WSDL binding, a REST service, a GraphQL API...) and its
 * operations.
 */
public interface Interface<T extends Operation> extends ModelItem
{
	String ENDPOINT_PROPERTY = Interface.class.getName() + "@endpoint";
	String DEFINITION_PROPERTY = Interface.class.getName() + "@definition";

	String[] getEndpoints();

	void addEndpoint( String endpoint );

	void removeEndpoint( String endpoint );

	/**
	 * Puts the new endpoint in place of the old one; implementations may keep its position.
	 */
	default void changeEndpoint( String oldEndpoint, String newEndpoint )
	{
		removeEndpoint( oldEndpoint );
		addEndpoint( newEndpoint );
	}

	Project getProject();

	T getOperationAt( int index );

	int getOperationCount();

	T getOperationByName( String name );

	/**
	 * Implementations may return the list of their own operation type (a WSDL binding its WSDL
	 * operations, a REST service its resources).
	 */
	List<? extends T> getOperationList();

	void addInterfaceListener( InterfaceListener listener );

	void removeInterfaceListener( InterfaceListener listener );

	String getTechnicalId();

	String getInterfaceType();
}
