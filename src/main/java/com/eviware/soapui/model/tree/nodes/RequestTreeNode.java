/*
 * Navigator tree node for a request, classifying it once at construction as REST, GraphQL or
 * neither; that cached type then decides the node type reported, whether a click is tracked as a
 * GraphQL analytics event, and whether a REST request is read-only.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.NavigatorTreeNodeType;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.graphql.ClickGraphQLRequestEvent;

public class RequestTreeNode extends AbstractModelItemTreeNode<Request> {

   /**
    * Stays NONE unless the class name matches one of the two markers below.
    */
   private NavigatorTreeNodeType.NavigatorNodeType baseType = NavigatorTreeNodeType.NavigatorNodeType.NONE;

   public RequestTreeNode(Request request, SoapUITreeModel treeModel) {
      super(request, request.getParent(), treeModel);
      // The node type is derived from the implementation class name of the request
      String classString = ((Object) request).getClass().toString().toUpperCase();
      // REST is tested first, so a class name containing both words is classed as REST; e.g. a
      // class whose name uppercases to contain "REST" never reaches the GraphQL check.
      if (classString.contains("REST")) {
         baseType = NavigatorTreeNodeType.NavigatorNodeType.REST_REQUEST;
      } else if (classString.contains("GRAPHQL")) {
         baseType = NavigatorTreeNodeType.NavigatorNodeType.GRAPHQL_REQUEST;
      }
   }

   @Override
   public NavigatorTreeNodeType.NavigatorNodeType getType() {
      return baseType;
   }

   @Override
   public void sendAnalytics() {
      ModelItem modelItem = getModelItem();
      // Requires both the cached type and a real GraphQLRequest before casting, so a name match
      // alone never fires the event.
      if (baseType == NavigatorTreeNodeType.NavigatorNodeType.GRAPHQL_REQUEST && modelItem instanceof GraphQLRequest) {
         Analytics.getAnalyticsManager().trackEvent(new ClickGraphQLRequestEvent(((GraphQLRequest) modelItem).getType()));
      }
   }

   @Override
   public boolean isReadOnly() {
      Request modelItem;
      // Only REST requests whose resource is flagged as webhook or callback are locked; every
      // other request stays editable.
      if (baseType == NavigatorTreeNodeType.NavigatorNodeType.REST_REQUEST && (modelItem = getModelItem()) instanceof RestRequest) {
         RestRequest restRequest = (RestRequest) modelItem;
         if (restRequest.getResource().isWebhookOrCallback()) {
            return true;
         }
      }
      return false;
   }
}
