package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionDefinitionType;

/**
 * Facts about the services (interfaces) of a project.
 */
public final class ServiceTools {

    private ServiceTools() {
    }

    /**
     * The kind of definition a service was made from: SOAP services from a WSDL, OpenAPI/Swagger
     * services, REST services with a WADL, GraphQL schemas, gRPC protos and AsyncAPI message-driven
     * services; NONE for no service or a REST or message-driven service made by hand.
     */
    public static ApiConnectionDefinitionType getDefinitionType(Interface iface) {
        if (iface instanceof WsdlInterface) {
            return ApiConnectionDefinitionType.WSDL;
        }
        if (iface instanceof RestServiceEx) {
            return ApiConnectionDefinitionType.OPEN_API;
        }
        if (iface instanceof AbstractRestService restService) {
            return StringUtils.hasContent(restService.getDefinition()) ? ApiConnectionDefinitionType.WADL
                    : ApiConnectionDefinitionType.NONE;
        }
        if (iface instanceof MessageDrivenService messageDrivenService) {
            return StringUtils.hasContent(messageDrivenService.getDefinition()) ? ApiConnectionDefinitionType.ASYNC_API
                    : ApiConnectionDefinitionType.NONE;
        }
        if (iface instanceof AbstractInterface<?> abstractInterface) {
            if (abstractInterface.getConfig() instanceof GraphQLServiceConfig) {
                return ApiConnectionDefinitionType.GRAPHQL;
            }
            if (abstractInterface.getConfig() instanceof GrpcServiceConfig) {
                return ApiConnectionDefinitionType.GRPC;
            }
        }
        return ApiConnectionDefinitionType.NONE;
    }
}
