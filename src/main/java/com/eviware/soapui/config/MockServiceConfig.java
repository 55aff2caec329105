/*
 * Describes a mock service as an XML element. It holds ordered mock operations, plus route-to-live
 * responses and HTTP client configurations. It also keeps a selected configuration and a selected
 * response, stored as separate single elements, and optional incoming and outgoing WS-Security
 * names. Each repeated child has list, array, indexed, size, set, insert, add and remove accessors
 * that edit the element's XML.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MockServiceConfig extends BaseMockServiceConfig {
    public static final DocumentFactory<MockServiceConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "mockservice3997type");
    public static final SchemaType type = Factory.getType();

    /**
     * List and array forms give the operations in document order; indexed accessors take indexes
     * from zero to sizeOfMockOperationArray() minus one.
     */
    List<MockOperationConfig> getMockOperationList();

    MockOperationConfig[] getMockOperationArray();

    MockOperationConfig getMockOperationArray(int index);

    int sizeOfMockOperationArray();

    void setMockOperationArray(MockOperationConfig[] mockOperationConfigArray);

    void setMockOperationArray(int index, MockOperationConfig mockOperationConfig);

    /**
     * Inserts a new empty operation at index and returns it, shifting later ones up by one;
     * addNewMockOperation appends at the end instead.
     */
    MockOperationConfig insertNewMockOperation(int index);

    MockOperationConfig addNewMockOperation();

    /**
     * Removes the operation at index, so every later index moves down by one.
     */
    void removeMockOperation(int index);

    List<MockResponseConfig> getRouteToLiveResponseList();

    MockResponseConfig[] getRouteToLiveResponseArray();

    MockResponseConfig getRouteToLiveResponseArray(int index);

    int sizeOfRouteToLiveResponseArray();

    /**
     * Replaces every route-to-live response with the contents of the given array, in its order.
     */
    void setRouteToLiveResponseArray(MockResponseConfig[] mockResponseConfigArray);

    void setRouteToLiveResponseArray(int index, MockResponseConfig mockResponseConfig);

    MockResponseConfig insertNewRouteToLiveResponse(int index);

    MockResponseConfig addNewRouteToLiveResponse();

    void removeRouteToLiveResponse(int index);

    List<HttpClientConfigurationConfig> getRouteToLiveConfigurationList();

    HttpClientConfigurationConfig[] getRouteToLiveConfigurationArray();

    HttpClientConfigurationConfig getRouteToLiveConfigurationArray(int index);

    int sizeOfRouteToLiveConfigurationArray();

    void setRouteToLiveConfigurationArray(HttpClientConfigurationConfig[] httpClientConfigurationConfigArray);

    void setRouteToLiveConfigurationArray(int index, HttpClientConfigurationConfig httpClientConfigurationConfig);

    HttpClientConfigurationConfig insertNewRouteToLiveConfiguration(int index);

    HttpClientConfigurationConfig addNewRouteToLiveConfiguration();

    void removeRouteToLiveConfiguration(int index);

    /**
     * The selected configuration and response live in their own elements, apart from the two
     * route-to-live arrays, and have no isSet or unset accessor.
     */
    HttpClientConfigurationConfig getSelectedRouteToLiveConfiguration();

    void setSelectedRouteToLiveConfiguration(HttpClientConfigurationConfig selectedRouteToLiveConfiguration);

    HttpClientConfigurationConfig addNewSelectedRouteToLiveConfiguration();

    MockResponseConfig getSelectedRouteToLiveResponse();

    void setSelectedRouteToLiveResponse(MockResponseConfig selectedRouteToLiveResponse);

    MockResponseConfig addNewSelectedRouteToLiveResponse();

    /**
     * Incoming and outgoing WS-Security names are optional; unset removes the value instead of
     * storing an empty string.
     */
    String getIncomingWss();

    XmlString xgetIncomingWss();

    boolean isSetIncomingWss();

    void setIncomingWss(String incomingWss);

    void xsetIncomingWss(XmlString incomingWss);

    void unsetIncomingWss();

    String getOutgoingWss();

    XmlString xgetOutgoingWss();

    boolean isSetOutgoingWss();

    void setOutgoingWss(String outgoingWss);

    void xsetOutgoingWss(XmlString outgoingWss);

    void unsetOutgoingWss();
}
