package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeListener;

/**
 * The prepared-statement properties a PreparedPropertiesHeadersInspector shows and edits, by name.
 * Listeners hear when the properties change outside the inspector.
 */
public interface PreparedPropertiesHeadersInspectorModel {
    String PREPARED_PROPERTIES_PROPERTY = PreparedPropertiesHeadersInspectorModel.class.getName() + "@preparedProperties";

    StringToStringMap getHeaders();

    void setHeaders(StringToStringMap headers);

    boolean isReadOnly();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void release();
}
