/*
 * Lists a project's virtual services as a tree node's children: every service in the project's
 * mock service map, of any kind, is copied into a new list that is sorted by name without regard
 * to case.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The virtual (mock) services of a project, of every kind, in name order.
 */
public class MockServicesModelItem extends ProjectTopModelItem
{
	public MockServicesModelItem( WsdlProject project )
	{
		super( project, "Virtual Services", "/virt.svg" );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// Map.values() is a view that can't be sorted, so the values are copied into a list of
		// this node's own first.
		List<GenericMockService> mockServices = new ArrayList<>( getProject().getAllMockServices().values() );
		// Case is ignored, so "beta" sorts before "Gamma".
		mockServices.sort( Comparator.comparing( GenericMockService::getName, String.CASE_INSENSITIVE_ORDER ) );
		return mockServices;
	}
}
