package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.DocumentListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The endpoint combo of a request or step: lists the endpoints of its interface, and the selected
 * item is the endpoint of the request, read and written through the request (which stores it in the
 * active environment when one is chosen).
 */
public class EndpointsComboBoxModelPro extends AbstractListModel<String> implements ComboBoxModel<String> {
    private final ApiConnection apiConnection;
    private final Supplier<String> endpointReader;
    private final Consumer<String> endpointWriter;
    private final List<String> endpoints = new ArrayList<>();

    public EndpointsComboBoxModelPro(Request request) {
        this(request, request::getEndpoint, request::setEndpoint);
    }

    /**
     * The endpoint combo of an API Connection step, which keeps its endpoint like a request does.
     */
    public EndpointsComboBoxModelPro(ProMultiConfigurationTestStep testStep) {
        this(testStep, testStep::getEndpoint, testStep::setEndpoint);
    }

    private EndpointsComboBoxModelPro(ApiConnection apiConnection, Supplier<String> endpointReader,
                                      Consumer<String> endpointWriter) {
        this.apiConnection = apiConnection;
        this.endpointReader = endpointReader;
        this.endpointWriter = endpointWriter;
        loadEndpoints();
    }

    public ApiConnection getApiConnection() {
        return apiConnection;
    }

    /**
     * Reloads the endpoints, e.g. after an environment switch or a change to the interface.
     */
    public void refresh() {
        int oldSize = endpoints.size();
        loadEndpoints();
        fireContentsChanged(this, -1, Math.max(oldSize, endpoints.size()) - 1);
    }

    protected String[] filterEndpoints(String[] interfaceEndpoints) {
        return interfaceEndpoints;
    }

    private void loadEndpoints() {
        endpoints.clear();
        Operation operation = apiConnection.getOperation();
        if (operation != null && operation.getInterface() != null) {
            endpoints.addAll(Arrays.asList(filterEndpoints(operation.getInterface().getEndpoints())));
        }
    }

    /**
     * An endpoint typed into the combo's editor becomes the request's endpoint as it is typed.
     */
    public void listenToChangesIn(Document document) {
        document.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                try {
                    String text = document.getText(0, document.getLength());
                    if (!Objects.equals(text, endpointReader.get())) {
                        endpointWriter.accept(text);
                    }
                } catch (BadLocationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void setSelectedItem(Object anItem) {
        String endpoint = anItem == null ? null : anItem.toString();
        if (!Objects.equals(endpoint, endpointReader.get())) {
            endpointWriter.accept(endpoint);
        }
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return endpointReader.get();
    }

    @Override
    public int getSize() {
        return endpoints.size();
    }

    @Override
    public String getElementAt(int index) {
        return endpoints.get(index);
    }
}
