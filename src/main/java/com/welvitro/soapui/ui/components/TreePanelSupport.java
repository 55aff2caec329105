package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.model.ModelItem;

/**
 * What the API trees of the add-step dialogs share: the kind of API an item belongs to.
 */
public final class TreePanelSupport {

    private TreePanelSupport() {
    }

    /**
     * The protocol of the API the item is part of (found by walking up to its service): Kafka for
     * message-driven services, gRPC for gRPC services, REST otherwise, since items outside any
     * API (a project or test case the dialog was opened from) get the default kind of API
     * Connection, a REST one.
     */
    public static MCProtocolType getModelItemMCType(ModelItem modelItem) {
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (item instanceof MessageDrivenService) {
                return MCProtocolType.KAFKA;
            }
            if (item instanceof GrpcService) {
                return MCProtocolType.GRPC;
            }
            if (item instanceof AbstractRestService) {
                return MCProtocolType.REST;
            }
        }
        return MCProtocolType.REST;
    }

    /**
     * Whether the item is a service of the given type or lies below one.
     */
    public static boolean isPartOf(ModelItem modelItem, Class<? extends ModelItem> serviceType) {
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (serviceType.isInstance(item)) {
                return true;
            }
        }
        return false;
    }
}
