/*
 * Navigator node for a REST callback resource that acts as a resource node, except that it always
 * reports itself read-only.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;

import javax.annotation.Nullable;

public class RestCallbackTreeNode extends RestResourceTreeNode {

  public RestCallbackTreeNode(RestResource restResource, SoapUITreeModel model) {
    // Same as the three-argument form with a null parent tree node.
    this(restResource, model, null);
  }

  public RestCallbackTreeNode(RestResource restResource, SoapUITreeModel model, @Nullable SoapUITreeNode parentTreeNode) {
    super(restResource, model, parentTreeNode);
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }
}
