package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class CustomOperationConfigImpl extends BaseMockOperationConfigImpl implements CustomOperationConfig {
    private static final long serialVersionUID = 1L;

    public CustomOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final javax.xml.namespace.QName PROPERTIES$0 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "properties");
    private static final javax.xml.namespace.QName OPERATIONPROPERTIES$2 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "operationProperties");
    private static final javax.xml.namespace.QName CUSTOMRESPONSE$4 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "customResponse");

    /**
     * Gets the "properties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig getProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(PROPERTIES$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "properties" element
     *
     * @generated
     */
    @Override
    public boolean isSetProperties() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTIES$0) != 0;
        }
    }

    /**
     * Sets the "properties" element
     *
     * @generated
     */
    @Override
    public void setProperties(PropertiesTypeConfig properties) {
        generatedSetterHelperImpl(properties, PROPERTIES$0, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "properties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig addNewProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(PROPERTIES$0);
            return target;
        }
    }

    /**
     * Unsets the "properties" element
     *
     * @generated
     */
    @Override
    public void unsetProperties() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTIES$0, 0);
        }
    }

    /**
     * Gets the "operationProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig getOperationProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(OPERATIONPROPERTIES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "operationProperties" element
     *
     * @generated
     */
    @Override
    public boolean isSetOperationProperties() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OPERATIONPROPERTIES$2) != 0;
        }
    }

    /**
     * Sets the "operationProperties" element
     *
     * @generated
     */
    @Override
    public void setOperationProperties(PropertiesTypeConfig operationProperties) {
        generatedSetterHelperImpl(operationProperties, OPERATIONPROPERTIES$2, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "operationProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig addNewOperationProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(OPERATIONPROPERTIES$2);
            return target;
        }
    }

    /**
     * Unsets the "operationProperties" element
     *
     * @generated
     */
    @Override
    public void unsetOperationProperties() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(OPERATIONPROPERTIES$2, 0);
        }
    }

    @Override
    public java.util.List<CustomResponseConfig> getCustomResponseList() {
        synchronized (monitor()) {
            check_orphaned();
            return new JavaListXmlObject<>(this::getCustomResponseArray, this::setCustomResponseArray, this::insertNewCustomResponse, this::removeCustomResponse, this::sizeOfCustomResponseArray);
        }
    }

    /**
     * Gets array of all "customResponse" elements
     *
     * @generated
     */
    @Override
    public CustomResponseConfig[] getCustomResponseArray() {
        return (CustomResponseConfig[]) getXmlObjectArray(CUSTOMRESPONSE$4, new CustomResponseConfig[0]);
    }

    /**
     * Gets ith "customResponse" element
     *
     * @generated
     */
    @Override
    public CustomResponseConfig getCustomResponseArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CustomResponseConfig target = null;
            target = (CustomResponseConfig) get_store().find_element_user(CUSTOMRESPONSE$4, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "customResponse" element
     *
     * @generated
     */
    @Override
    public int sizeOfCustomResponseArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CUSTOMRESPONSE$4);
        }
    }

    /**
     * Sets array of all "customResponse" element  WARNING: This method is not atomicaly synchronized.
     *
     * @generated
     */
    @Override
    public void setCustomResponseArray(CustomResponseConfig[] customResponseArray) {
        check_orphaned();
        arraySetterHelper(customResponseArray, CUSTOMRESPONSE$4);
    }

    /**
     * Sets ith "customResponse" element
     *
     * @generated
     */
    @Override
    public void setCustomResponseArray(int i, CustomResponseConfig customResponse) {
        generatedSetterHelperImpl(customResponse, CUSTOMRESPONSE$4, i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "customResponse" element
     *
     * @generated
     */
    @Override
    public CustomResponseConfig insertNewCustomResponse(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CustomResponseConfig target = null;
            target = (CustomResponseConfig) get_store().insert_element_user(CUSTOMRESPONSE$4, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "customResponse" element
     *
     * @generated
     */
    @Override
    public CustomResponseConfig addNewCustomResponse() {
        synchronized (monitor()) {
            check_orphaned();
            CustomResponseConfig target = null;
            target = (CustomResponseConfig) get_store().add_element_user(CUSTOMRESPONSE$4);
            return target;
        }
    }

    /**
     * Removes the ith "customResponse" element
     *
     * @generated
     */
    @Override
    public void removeCustomResponse(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(CUSTOMRESPONSE$4, i);
        }
    }
}
