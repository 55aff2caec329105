/*
 * Gives typed access to the three optional single child elements of a message-driven channel
 * config (subscribeOperation, publishOperation and environmentSpec), kept in the underlying
 * XMLBeans store. Each element has the same five accessors: get, isSet, set, addNew and unset.
 * Each accessor picks its element from the shared PROPERTY_QNAME array by index. All accessors
 * except the setters lock the object's monitor and call check_orphaned before touching the store,
 * while the setters hand the whole job to generatedSetterHelperImpl. Any other content comes from
 * ModelItemConfigImpl.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;
import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * This is a complex type.
 */
public class MessageDrivenChannelConfigImpl extends ModelItemConfigImpl implements MessageDrivenChannelConfig {
    private static final long serialVersionUID = 1L;

    /**
     * The schema type passed in is handed to the superclass, which uses it to type this element's
     * content.
     */
    public MessageDrivenChannelConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Index 0 is subscribeOperation, 1 is publishOperation and 2 is environmentSpec, all in the
     * same namespace. Reordering this array silently changes which element every accessor below
     * reads or writes.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "subscribeOperation"),
            new QName("http://eviware.com/soapui/config", "publishOperation"),
            new QName("http://eviware.com/soapui/config", "environmentSpec"),
    };

    /**
     * Gets the "subscribeOperation" element
     */
    public MessageDrivenSubscribeOperationConfig getSubscribeOperation() {
        // Holding the monitor keeps the lookup from interleaving with other changes to the same
        // document, and check_orphaned stops use of an object that no longer belongs to a
        // document.
        synchronized (monitor()) {
            check_orphaned();
            MessageDrivenSubscribeOperationConfig target = null;
            // Index 0 asks for the first matching child; when none exists the result is null, and
            // the caller receives null as well.
            target = (MessageDrivenSubscribeOperationConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "subscribeOperation" element
     */
    public boolean isSetSubscribeOperation() {
        synchronized (monitor()) {
            check_orphaned();
            // Any nonzero count gives true, so two subscribeOperation children (possible after two
            // addNew calls) still read as set.
            return get_store().count_elements(PROPERTY_QNAME[0]) != 0;
        }
    }

    /**
     * Sets the "subscribeOperation" element
     */
    public void setSubscribeOperation(MessageDrivenSubscribeOperationConfig subscribeOperation) {
        // The singleton kind makes the helper replace the first existing subscribeOperation, or
        // add one when there is none, so repeated calls leave one element.
        generatedSetterHelperImpl(subscribeOperation, PROPERTY_QNAME[0], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "subscribeOperation" element
     */
    public MessageDrivenSubscribeOperationConfig addNewSubscribeOperation() {
        synchronized (monitor()) {
            check_orphaned();
            MessageDrivenSubscribeOperationConfig target = null;
            // This always appends a new empty child, even if one exists; for example, calling it
            // twice gives a count of 2, after which get still returns only the first.
            target = (MessageDrivenSubscribeOperationConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Unsets the "subscribeOperation" element
     */
    public void unsetSubscribeOperation() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the first matching child is removed; call isSetSubscribeOperation first if the
            // element may be absent.
            get_store().remove_element(PROPERTY_QNAME[0], 0);
        }
    }

    /**
     * Gets the "publishOperation" element
     */
    public MessageDrivenPublishOperationConfig getPublishOperation() {
        synchronized (monitor()) {
            check_orphaned();
            MessageDrivenPublishOperationConfig target = null;
            // Same lookup as for subscribeOperation but with index 1; null means no
            // publishOperation child.
            target = (MessageDrivenPublishOperationConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "publishOperation" element
     */
    public boolean isSetPublishOperation() {
        synchronized (monitor()) {
            check_orphaned();
            // True for any count above zero, not only exactly one.
            return get_store().count_elements(PROPERTY_QNAME[1]) != 0;
        }
    }

    /**
     * Sets the "publishOperation" element
     */
    public void setPublishOperation(MessageDrivenPublishOperationConfig publishOperation) {
        // Replaces the first publishOperation or adds one when none exists.
        generatedSetterHelperImpl(publishOperation, PROPERTY_QNAME[1], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "publishOperation" element
     */
    public MessageDrivenPublishOperationConfig addNewPublishOperation() {
        synchronized (monitor()) {
            check_orphaned();
            MessageDrivenPublishOperationConfig target = null;
            // Appends another empty publishOperation even when one is already present.
            target = (MessageDrivenPublishOperationConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Unsets the "publishOperation" element
     */
    public void unsetPublishOperation() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first publishOperation child.
            get_store().remove_element(PROPERTY_QNAME[1], 0);
        }
    }

    /**
     * Gets the "environmentSpec" element
     */
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Index 2 selects environmentSpec; null when the channel has none.
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().find_element_user(PROPERTY_QNAME[2], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "environmentSpec" element
     */
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[2]) != 0;
        }
    }

    /**
     * Sets the "environmentSpec" element
     */
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        // Replaces the first environmentSpec or adds one when none exists.
        generatedSetterHelperImpl(environmentSpec, PROPERTY_QNAME[2], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Appends another empty environmentSpec even when one already exists.
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().add_element_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * Unsets the "environmentSpec" element
     */
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first environmentSpec child.
            get_store().remove_element(PROPERTY_QNAME[2], 0);
        }
    }
}
