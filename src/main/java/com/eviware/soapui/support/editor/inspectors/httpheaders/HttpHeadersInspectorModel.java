/*
 * Defines the contract between a headers inspector and the headers it shows, plus a base class
 * that ties that contract to a model item. The base class registers itself on the item's named
 * property in its constructor. It turns each change of that property into a HEADERS_PROPERTY event
 * carrying the current headers, so listeners reread the headers rather than rely on an old value.
 * release must be called to remove that registration; until then the item holds a reference to the
 * model and keeps notifying it.
 */
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The headers an HttpHeadersInspector shows and edits. Listeners hear when the headers change
 * outside the inspector.
 */
public interface HttpHeadersInspectorModel {
    /**
     * The event name is built from the interface's class name, so it is unlikely to clash with
     * plain property names of the item.
     */
    String HEADERS_PROPERTY = HttpHeadersInspectorModel.class.getName() + "@headers";

    StringToStringsMap getHeaders();

    void setHeaders(StringToStringsMap headers);

    boolean isReadOnly();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void release();

    /**
     * Headers kept by a model item: a change of the item's property of the given name is passed on
     * to the listeners as HEADERS_PROPERTY.
     */
    abstract class AbstractHeadersModel<T extends ModelItem> implements HttpHeadersInspectorModel, PropertyChangeListener {
        /**
         * Events fired here carry this model as their source, not the model item.
         */
        private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
        private final boolean readOnly;
        private final T modelItem;
        private final String propertyName;

        protected AbstractHeadersModel(boolean readOnly, T modelItem, String propertyName) {
            this.readOnly = readOnly;
            this.modelItem = modelItem;
            this.propertyName = propertyName;
            // Only changes of propertyName are listened to; other properties of the item never
            // reach this model's listeners.
            modelItem.addPropertyChangeListener(propertyName, this);
        }

        public T getModelItem() {
            return modelItem;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // The old value is null, so PropertyChangeSupport never drops the event as unchanged,
            // even when the new headers equal the previous ones.
            propertyChangeSupport.firePropertyChange(HEADERS_PROPERTY, null, getHeaders());
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }

        public void release() {
            // Must use the same property name as the registration in the constructor, or the
            // listener stays attached.
            modelItem.removePropertyChangeListener(propertyName, this);
        }
    }
}
