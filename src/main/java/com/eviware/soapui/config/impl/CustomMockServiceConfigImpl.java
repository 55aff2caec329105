package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class CustomMockServiceConfigImpl extends GenericMockServiceConfigImpl implements CustomMockServiceConfig {
    private static final long serialVersionUID = 1L;

    public CustomMockServiceConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final javax.xml.namespace.QName CUSTOMOPERATION$0 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "customOperation");
    private static final javax.xml.namespace.QName VIRTPROPERTIES$2 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "virtProperties");

    @Override
    public java.util.List<CustomOperationConfig> getCustomOperationList() {
        synchronized (monitor()) {
            check_orphaned();
            return new JavaListXmlObject<>(this::getCustomOperationArray, this::setCustomOperationArray, this::insertNewCustomOperation, this::removeCustomOperation, this::sizeOfCustomOperationArray);
        }
    }

    /**
     * Gets array of all "customOperation" elements
     *
     * @generated
     */
    @Override
    public CustomOperationConfig[] getCustomOperationArray() {
        return (CustomOperationConfig[]) getXmlObjectArray(CUSTOMOPERATION$0, new CustomOperationConfig[0]);
    }

    /**
     * Gets ith "customOperation" element
     *
     * @generated
     */
    @Override
    public CustomOperationConfig getCustomOperationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CustomOperationConfig target = null;
            target = (CustomOperationConfig) get_store().find_element_user(CUSTOMOPERATION$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "customOperation" element
     *
     * @generated
     */
    @Override
    public int sizeOfCustomOperationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CUSTOMOPERATION$0);
        }
    }

    /**
     * Sets array of all "customOperation" element  WARNING: This method is not atomicaly synchronized.
     *
     * @generated
     */
    @Override
    public void setCustomOperationArray(CustomOperationConfig[] customOperationArray) {
        check_orphaned();
        arraySetterHelper(customOperationArray, CUSTOMOPERATION$0);
    }

    /**
     * Sets ith "customOperation" element
     *
     * @generated
     */
    @Override
    public void setCustomOperationArray(int i, CustomOperationConfig customOperation) {
        generatedSetterHelperImpl(customOperation, CUSTOMOPERATION$0, i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "customOperation" element
     *
     * @generated
     */
    @Override
    public CustomOperationConfig insertNewCustomOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CustomOperationConfig target = null;
            target = (CustomOperationConfig) get_store().insert_element_user(CUSTOMOPERATION$0, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "customOperation" element
     *
     * @generated
     */
    @Override
    public CustomOperationConfig addNewCustomOperation() {
        synchronized (monitor()) {
            check_orphaned();
            CustomOperationConfig target = null;
            target = (CustomOperationConfig) get_store().add_element_user(CUSTOMOPERATION$0);
            return target;
        }
    }

    /**
     * Removes the ith "customOperation" element
     *
     * @generated
     */
    @Override
    public void removeCustomOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(CUSTOMOPERATION$0, i);
        }
    }

    /**
     * Gets the "virtProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig getVirtProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(VIRTPROPERTIES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "virtProperties" element
     *
     * @generated
     */
    @Override
    public boolean isSetVirtProperties() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(VIRTPROPERTIES$2) != 0;
        }
    }

    /**
     * Sets the "virtProperties" element
     *
     * @generated
     */
    @Override
    public void setVirtProperties(PropertiesTypeConfig virtProperties) {
        generatedSetterHelperImpl(virtProperties, VIRTPROPERTIES$2, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "virtProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig addNewVirtProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(VIRTPROPERTIES$2);
            return target;
        }
    }

    /**
     * Unsets the "virtProperties" element
     *
     * @generated
     */
    @Override
    public void unsetVirtProperties() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(VIRTPROPERTIES$2, 0);
        }
    }
}
