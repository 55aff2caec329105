package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.addstepwindow.rest.AddRequestWithRightClickEvent;

import javax.annotation.Nullable;

/**
 * The tree of the APIs an API Connection step can call: REST services (without webhooks and
 * callbacks), message-driven (Kafka) services and gRPC services.
 */
public class MCAPITreePanel extends ApisTreePanel {

    public MCAPITreePanel(ModelItem root) {
        super(root);
    }

    @Override
    protected boolean acceptsNode(ModelItem modelItem) {
        if (TreePanelSupport.isPartOf(modelItem, AbstractRestService.class)) {
            return !RestModelUtils.isRestWebhook(modelItem) && !RestModelUtils.isRestCallback(modelItem);
        }
        return TreePanelSupport.isPartOf(modelItem, MessageDrivenService.class)
                || TreePanelSupport.isPartOf(modelItem, GrpcService.class);
    }

    @Override
    protected void trackCreateRequestAnalytics() {
        Analytics.getAnalyticsManager().trackEvent(new AddRequestWithRightClickEvent());
    }

    @Override
    protected boolean searchByParent(ModelItem modelItem) {
        // A matching parent shows all its children: requests of methods, operations of channels
        // and of gRPC methods.
        return ModelSupport.isOneOf(modelItem, RestMethod.class, RestRequest.class, BaseMessageDrivenOperation.class,
                GrpcOperation.class);
    }

    /**
     * The API item the dialog was opened from, else the first REST method of the project, else
     * the first message-driven operation, else the first gRPC method.
     */
    @Override
    protected @Nullable ModelItem getModelItemToSelect() {
        if (calledModelItem instanceof RestMethod || calledModelItem instanceof BaseMessageDrivenOperation
                || calledModelItem instanceof GrpcMethod || calledModelItem instanceof GrpcOperation) {
            return calledModelItem;
        }
        for (Interface<?> iface : project.getInterfaceList()) {
            if (iface instanceof AbstractRestService service) {
                for (RestResource resource : service.getAllResources()) {
                    if (!resource.getRestMethodList().isEmpty() && !resource.isWebhookOrCallback()) {
                        return resource.getRestMethodList().get(0);
                    }
                }
            }
        }
        ModelItem kafkaItem = firstMessageDrivenOperation();
        if (kafkaItem != null) {
            return kafkaItem;
        }
        for (Interface<?> iface : project.getInterfaceList()) {
            if (iface instanceof GrpcService service && service.getOperationCount() > 0) {
                return service.getOperationAt(0);
            }
        }
        return null;
    }

    /**
     * The first operation of the project's message-driven services, or null.
     */
    private @Nullable ModelItem firstMessageDrivenOperation() {
        for (Interface<?> iface : project.getInterfaceList()) {
            if (iface instanceof MessageDrivenService service) {
                for (MessageDrivenChannel channel : service.getOperationList()) {
                    if (!channel.getOperationList().isEmpty()) {
                        return channel.getOperationList().get(0);
                    }
                }
            }
        }
        return null;
    }
}
