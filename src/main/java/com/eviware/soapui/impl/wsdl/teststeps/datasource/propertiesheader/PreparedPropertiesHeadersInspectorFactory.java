/*
 * Adapts a data source container's prepared properties to the inspector model.
 * PreparedPropertiesHeadersModel reads and writes the map on the container itself and keeps no
 * copy of its own. It listens on the container's model item for DB_PREPARED_PROPERTIES_PROPERTY
 * and re-fires each change under PREPARED_PROPERTIES_PROPERTY to its own listeners, with the
 * current map as the new value. release must be called when the inspector is done, so that the
 * model item stops holding the model as a listener.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Models for the prepared properties inspector.
 */
public class PreparedPropertiesHeadersInspectorFactory {

    /**
     * The prepared properties of a data source container, such as a DataSource step. A change of
     * the container's DB_PREPARED_PROPERTIES_PROPERTY is passed on to the listeners.
     */
    public static class PreparedPropertiesHeadersModel implements PreparedPropertiesHeadersInspectorModel, PropertyChangeListener {
        /**
         * The inspector's own listeners; they are kept apart from the model item's listeners and
         * receive only the re-fired events.
         */
        private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
        private final DataSourceContainer container;
        private final ModelItem modelItem;

        public PreparedPropertiesHeadersModel(DataSourceContainer container) {
            this.container = container;
            this.modelItem = container.getModelItem();
            // A container without a model item relays no changes, and release then has nothing to
            // detach.
            if (modelItem != null) {
                modelItem.addPropertyChangeListener(DataSourceContainer.DB_PREPARED_PROPERTIES_PROPERTY, this);
            }
        }

        @Override
        public StringToStringMap getHeaders() {
            return container.getPreparedProperties();
        }

        @Override
        public void setHeaders(StringToStringMap headers) {
            container.setPreparedProperties(headers);
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The old value is null, so PropertyChangeSupport does not drop the event as
            // unchanged, even when the map equals the one before.
            propertyChangeSupport.firePropertyChange(PREPARED_PROPERTIES_PROPERTY, null, getHeaders());
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }

        @Override
        public void release() {
            // Mirrors the constructor's null check, so that only a listener that was actually
            // added is removed.
            if (modelItem != null) {
                modelItem.removePropertyChangeListener(DataSourceContainer.DB_PREPARED_PROPERTIES_PROPERTY, this);
            }
        }
    }
}
