package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.tree.SoapUITreeModel;

/**
 * Holds the factory that makes the navigator nodes of projects.
 */
public class ProjectTreeNodeFactoryRegistry
{
	/**
	 * Makes the navigator node of a project. The projects of this program are WsdlProjects; the
	 * node is made for the project as one.
	 */
	public interface ProjectTreeNodeFactory
	{
		ProjectTreeNode createProjectTreeNode( Project project, SoapUITreeModel treeModel );
	}

	private static final ProjectTreeNodeFactory factory = ( project, treeModel ) -> new ProjectTreeNode(
			( WsdlProject )project, treeModel );

	public static ProjectTreeNodeFactory getFactory()
	{
		return factory;
	}
}
