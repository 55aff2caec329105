/*
 * Makes a security test a navigator node whose model parent is passed in by the caller instead of
 * being read from the test.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.security.SecurityTest;

/**
 * The navigator node of a security test.
 */
public class SecurityTestTreeNode extends AbstractModelItemTreeNode<SecurityTest>
{
	public SecurityTestTreeNode( SecurityTest securityTest, ModelItem parentItem, SoapUITreeModel treeModel )
	{
		super( securityTest, parentItem, treeModel );
	}
}
