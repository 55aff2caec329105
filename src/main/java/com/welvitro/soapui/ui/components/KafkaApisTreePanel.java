package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;

import javax.annotation.Nullable;

/**
 * The tree of the project's message-driven (Kafka) APIs: services, their channels and the
 * channels' publish and subscribe operations.
 */
public class KafkaApisTreePanel extends ApisTreePanel {

    public KafkaApisTreePanel(ModelItem root) {
        super(root);
    }

    @Override
    protected boolean acceptsNode(ModelItem modelItem) {
        return TreePanelSupport.isPartOf(modelItem, MessageDrivenService.class);
    }

    /**
     * Nothing is created from this tree, so there is nothing to count.
     */
    @Override
    protected void trackCreateRequestAnalytics() {
    }

    @Override
    protected boolean searchByParent(ModelItem modelItem) {
        // A channel that matches shows all its operations.
        return ModelSupport.isOneOf(modelItem, BaseMessageDrivenOperation.class);
    }

    /**
     * The operation the dialog was opened from, else the first operation of the first
     * message-driven service that has one.
     */
    @Override
    protected @Nullable ModelItem getModelItemToSelect() {
        if (calledModelItem instanceof BaseMessageDrivenOperation) {
            return calledModelItem;
        }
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
