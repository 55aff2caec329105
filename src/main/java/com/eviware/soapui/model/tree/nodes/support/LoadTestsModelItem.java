/*
 * Groups a project's load tests as one navigator item, labelled Performance with the load test
 * icon; its children are whatever getLoadUITestList returns.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * The load tests of a project.
 */
public class LoadTestsModelItem extends ProjectTopModelItem
{
	public LoadTestsModelItem( WsdlProject project )
	{
		super( project, "Performance", "/load_test.svg" );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getProject().getLoadUITestList();
	}
}
