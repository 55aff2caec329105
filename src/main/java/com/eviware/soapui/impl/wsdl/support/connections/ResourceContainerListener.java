package com.eviware.soapui.impl.wsdl.support.connections;

/**
 * Told when resources of a container are added, removed or changed.
 */
public interface ResourceContainerListener<R extends ExternalResource>
{
	void resourceAdded( R resource );

	void resourceRemoved( R resource );

	void resourceUpdated( R resource );
}
