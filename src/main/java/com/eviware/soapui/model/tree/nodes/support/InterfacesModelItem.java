/*
 * Groups a project's APIs in the navigator: its children are the project's interface list, shown
 * under the name "APIs" with apis.svg.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * The APIs of a project.
 */
public class InterfacesModelItem extends ProjectTopModelItem
{
	public InterfacesModelItem( WsdlProject project )
	{
		super( project, "APIs", "/apis.svg" );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getProject().getInterfaceList();
	}
}
