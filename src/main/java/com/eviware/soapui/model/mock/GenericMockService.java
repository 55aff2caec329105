/*
 * Typed by its kind of virtual operation and dispatcher, it belongs to one project and holds its
 * operations by name or as a list. Listeners, a running flag and release complete it.
 */
package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * A virtual service of any protocol, with its operations.
 */
public interface GenericMockService<MockOperationType extends MockOperation, Dispatcher extends GenericMockDispatcher>
		extends TestModelItem
{
	/**
	 * The project that owns this virtual service.
	 */
	Project getProject();

	MockOperationType getMockOperationByName( String name );

	List<MockOperationType> getMockOperationList();

	void removeMockOperation( MockOperationType mockOperation );

	void addMockServiceListener( MockServiceListener listener );

	void removeMockServiceListener( MockServiceListener listener );

	boolean isRunning();

	void release();
}
