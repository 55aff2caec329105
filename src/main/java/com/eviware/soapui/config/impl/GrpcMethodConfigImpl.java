/*
 * Stores a gRPC method as XML: a repeated operation child list plus optional single outputType,
 * inputType and environmentSpec children, each looked up in the store by its entry in
 * PROPERTY_QNAME. Nothing is held in fields, so every getter reflects the document at call time
 * and every setter writes to it at once. Most accessors lock monitor() and call check_orphaned()
 * first, failing once the object is detached. For each optional child, isSet tests presence, set
 * overwrites or creates it, addNew appends a fresh one and unset removes the first one.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.config.GrpcValueTypeConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class GrpcMethodConfigImpl extends ModelItemConfigImpl implements GrpcMethodConfig {
    private static final long serialVersionUID = 1L;

    public GrpcMethodConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Index 0 is the repeated operation element; 1, 2 and 3 are the single outputType, inputType
     * and environmentSpec elements, all in the soapui config namespace; the accessors below depend
     * on this order.
     */
    private static final QName[] PROPERTY_QNAME = {
        new QName("http://eviware.com/soapui/config", "operation"),
        new QName("http://eviware.com/soapui/config", "outputType"),
        new QName("http://eviware.com/soapui/config", "inputType"),
        new QName("http://eviware.com/soapui/config", "environmentSpec"),
    };


    /**
     * Gets a List of "operation" elements
     */
    @Override
    public List<GrpcOperationConfig> getOperationList() {
        synchronized (monitor()) {
            check_orphaned();
            // The returned list is a view that forwards every read and edit to the indexed
            // operation methods, so it never goes stale and edits through it change the XML
            // directly.
            return new JavaListXmlObject<>(
                this::getOperationArray,
                this::setOperationArray,
                this::insertNewOperation,
                this::removeOperation,
                this::sizeOfOperationArray
            );
        }
    }

    /**
     * Gets array of all "operation" elements
     */
    @Override
    public GrpcOperationConfig[] getOperationArray() {
        // Returns a snapshot array of operation children in document order; with no operations the
        // result is an empty array rather than null.
        return getXmlObjectArray(PROPERTY_QNAME[0], new GrpcOperationConfig[0]);
    }

    /**
     * Gets ith "operation" element
     */
    @Override
    public GrpcOperationConfig getOperationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GrpcOperationConfig target = null;
            target = (GrpcOperationConfig)get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A missing child at index i, e.g. i equal to the current count, is turned into an
            // IndexOutOfBoundsException so callers never receive null.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "operation" element
     */
    @Override
    public int sizeOfOperationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "operation" element
     */
    @Override
    public void setOperationArray(GrpcOperationConfig[] operationArray) {
        check_orphaned();
        // Makes the operation children match the given array, in order, replacing the whole
        // sequence at once.
        arraySetterHelper(operationArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "operation" element
     */
    @Override
    public void setOperationArray(int i, GrpcOperationConfig operation) {
        // Overwrites the existing operation at index i; this mode never appends, so i must already
        // be a valid index.
        generatedSetterHelperImpl(operation, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "operation" element
     */
    @Override
    public GrpcOperationConfig insertNewOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GrpcOperationConfig target = null;
            // The new empty operation lands at index i and every operation from i onward moves up
            // one place.
            target = (GrpcOperationConfig)get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "operation" element
     */
    @Override
    public GrpcOperationConfig addNewOperation() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcOperationConfig target = null;
            // The new operation becomes the last one, at index sizeOfOperationArray() minus one.
            target = (GrpcOperationConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "operation" element
     */
    @Override
    public void removeOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Operations after index i move down by one, so indices held by callers past i become
            // stale.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }

    /**
     * Gets the "outputType" element
     */
    @Override
    public GrpcValueTypeConfig getOutputType() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcValueTypeConfig target = null;
            // Reads only the first outputType child and returns null when none exists.
            target = (GrpcValueTypeConfig)get_store().find_element_user(PROPERTY_QNAME[1], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "outputType" element
     */
    @Override
    public boolean isSetOutputType() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[1]) != 0;
        }
    }

    /**
     * Sets the "outputType" element
     */
    @Override
    public void setOutputType(GrpcValueTypeConfig outputType) {
        // Singleton mode replaces the existing outputType or creates it, so this never adds a
        // second one.
        generatedSetterHelperImpl(outputType, PROPERTY_QNAME[1], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "outputType" element
     */
    @Override
    public GrpcValueTypeConfig addNewOutputType() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcValueTypeConfig target = null;
            // Appends even when an outputType already exists; the getter and unset act only on the
            // first, so check isSetOutputType before calling.
            target = (GrpcValueTypeConfig)get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Unsets the "outputType" element
     */
    @Override
    public void unsetOutputType() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first outputType, which makes isSetOutputType false when there was only
            // one.
            get_store().remove_element(PROPERTY_QNAME[1], 0);
        }
    }

    /**
     * Gets the "inputType" element
     */
    @Override
    public GrpcValueTypeConfig getInputType() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcValueTypeConfig target = null;
            // Returns null when there is no inputType child; only the first one is ever read.
            target = (GrpcValueTypeConfig)get_store().find_element_user(PROPERTY_QNAME[2], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "inputType" element
     */
    @Override
    public boolean isSetInputType() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[2]) != 0;
        }
    }

    /**
     * Sets the "inputType" element
     */
    @Override
    public void setInputType(GrpcValueTypeConfig inputType) {
        // Replaces the existing inputType or creates one, never leaving two.
        generatedSetterHelperImpl(inputType, PROPERTY_QNAME[2], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "inputType" element
     */
    @Override
    public GrpcValueTypeConfig addNewInputType() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcValueTypeConfig target = null;
            // Appends unconditionally; if an inputType already exists, the new one is never
            // reached by getInputType, which reads the first.
            target = (GrpcValueTypeConfig)get_store().add_element_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * Unsets the "inputType" element
     */
    @Override
    public void unsetInputType() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the child at index 0 only.
            get_store().remove_element(PROPERTY_QNAME[2], 0);
        }
    }

    /**
     * Gets the "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Returns the first environmentSpec child, or null when isSetEnvironmentSpec would
            // return false.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().find_element_user(PROPERTY_QNAME[3], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "environmentSpec" element
     */
    @Override
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[3]) != 0;
        }
    }

    /**
     * Sets the "environmentSpec" element
     */
    @Override
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        // Overwrites the existing environmentSpec or creates it, keeping at most one.
        generatedSetterHelperImpl(environmentSpec, PROPERTY_QNAME[3], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Appends without checking, so call it only when isSetEnvironmentSpec is false.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().add_element_user(PROPERTY_QNAME[3]);
            return target;
        }
    }

    /**
     * Unsets the "environmentSpec" element
     */
    @Override
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first environmentSpec; getEnvironmentSpec returns null afterwards if it
            // was the only one.
            get_store().remove_element(PROPERTY_QNAME[3], 0);
        }
    }
}
