/*
 * Models a gRPC service in a project. Its name, .proto path, protobuf package and TLS flag live in
 * the service config, and each method config becomes a GrpcMethod kept in an in-memory list.
 * addNewMethod writes the config first, then builds the model object, then tells interface
 * listeners. The definition context, which compiles and caches the .proto, is created lazily on
 * first request and shared by all callers.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.GrpcValueTypeConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A gRPC service imported from a .proto definition: its operations are its methods.
 */
public class GrpcService extends AbstractInterface<GrpcServiceConfig> {

    public static final String TYPE = "grpc";

    /**
     * Mirrors the method configs in order, first those read at construction and then those added
     * later. getOperationAt indexes this list directly.
     */
    private final List<GrpcMethod> methods = new ArrayList<>();
    private GrpcDefinitionContext definitionContext;

    public GrpcService(WsdlProject project, GrpcServiceConfig config) {
        super(config, project, "/grpc_service.svg");
        for (GrpcMethodConfig methodConfig : config.getMethodList()) {
            methods.add(new GrpcMethod(this, methodConfig));
        }
    }

    @Override
    public String getInterfaceType() {
        return TYPE;
    }

    /**
     * The path of the .proto file the service was imported from.
     */
    @Override
    public String getDefinition() {
        return getConfig().getDefinition();
    }

    public void setDefinition(String definition) {
        String old = getDefinition();
        getConfig().setDefinition(definition);
        // Listeners receive DEFINITION_PROPERTY. The definition context compares this stored path
        // with the path it loaded from, so a changed path makes it load again on next use.
        notifyPropertyChanged(DEFINITION_PROPERTY, old, definition);
    }

    /**
     * The protobuf package the service is declared in.
     */
    public String getPackage() {
        return getConfig().getPackage();
    }

    /**
     * Whether calls go over TLS.
     */
    public boolean isSecureTransport() {
        // An unset flag reads as false, so calls default to plain transport.
        return getConfig().isSetSecureTransport() && getConfig().getSecureTransport();
    }

    public void setSecureTransport(boolean secureTransport) {
        boolean old = isSecureTransport();
        getConfig().setSecureTransport(secureTransport);
        notifyPropertyChanged("secureTransport", old, secureTransport);
    }

    /**
     * Synchronized so concurrent callers get one shared context rather than two separate caches.
     */
    public synchronized GrpcDefinitionContext getDefinitionContext() {
        if (definitionContext == null) {
            definitionContext = new GrpcDefinitionContext(this);
        }
        return definitionContext;
    }

    /* METHODS */

    public List<GrpcMethod> getOperationList() {
        // Returns a copy, so callers cannot change the service's method list through it.
        return new ArrayList<>(methods);
    }

    public int getOperationCount() {
        return methods.size();
    }

    public GrpcMethod getOperationAt(int index) {
        return methods.get(index);
    }

    public GrpcMethod getOperationByName(String name) {
        return ModelSupport.findModelItemByName(methods, name);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return getOperationList();
    }

    @Override
    public void release() {
        super.release();
        for (GrpcMethod method : methods) {
            method.release();
        }
    }

    /**
     * Sets the protobuf package the service is declared in.
     */
    public void setPackage(String packageName) {
        // Unlike the other setters here, this one fires no property change.
        getConfig().setPackage(packageName);
    }

    /**
     * Adds a method taking and giving the message types of the given full names, each side
     * streaming or not, with one operation to call it through.
     */
    public GrpcMethod addNewMethod(String name, String inputType, boolean clientStreaming, String outputType,
                                   boolean serverStreaming) {
        GrpcMethodConfig methodConfig = getConfig().addNewMethod();
        methodConfig.setName(name);
        GrpcValueTypeConfig input = methodConfig.addNewInputType();
        input.setStringValue(inputType);
        input.setStream(clientStreaming);
        GrpcValueTypeConfig output = methodConfig.addNewOutputType();
        output.setStringValue(outputType);
        output.setStream(serverStreaming);
        // The operation takes the method's name, so each method made here has exactly one
        // operation named like it.
        methodConfig.addNewOperation().setName(name);

        GrpcMethod method = new GrpcMethod(this, methodConfig);
        methods.add(method);
        // Listeners are told only after the method is in the list, so they can already find it by
        // index or name.
        for (InterfaceListener listener : getInterfaceListeners()) {
            listener.operationAdded(method);
        }
        return method;
    }
}
