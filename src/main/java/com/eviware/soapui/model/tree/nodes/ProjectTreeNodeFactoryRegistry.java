package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.tree.SoapUITreeModel;

/**
 * Holds the factory that makes the navigator nodes of projects.
 */
public class ProjectTreeNodeFactoryRegistry
{
	/**
	 * Makes the navigator node of a project.
	 */
	public interface ProjectTreeNodeFactory
	{
		ProjectTreeNode createProjectTreeNode( WsdlProject project, SoapUITreeModel treeModel );
	}

	private static final ProjectTreeNodeFactory factory = ProjectTreeNode::new;

	public static ProjectTreeNodeFactory getFactory()
	{
		return factory;
	}
}
