/*
 * Extends the base mock operation type with two optional property blocks and a repeating list of
 * custom responses, built through Factory. Each property block has get, set, addNew and unset
 * methods plus an isSet test. The responses are kept in document order and edited by index, as a
 * List or as an array.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML CustomOperation.
 * <p/>
 * This is a complex type.
 */
public interface CustomOperationConfig extends BaseMockOperationConfig {
    DocumentFactory<CustomOperationConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "customoperation5b4ctype");
    SchemaType type = Factory.getType();

    PropertiesTypeConfig getProperties();

    boolean isSetProperties();

    void setProperties(PropertiesTypeConfig properties);

    PropertiesTypeConfig addNewProperties();

    void unsetProperties();

    PropertiesTypeConfig getOperationProperties();

    boolean isSetOperationProperties();

    void setOperationProperties(PropertiesTypeConfig operationProperties);

    PropertiesTypeConfig addNewOperationProperties();

    void unsetOperationProperties();

    /**
     * Entries here are CustomResponseConfig, whose own properties element has no isSet or unset
     * method.
     */
    List<CustomResponseConfig> getCustomResponseList();

    CustomResponseConfig[] getCustomResponseArray();

    CustomResponseConfig getCustomResponseArray(int i);

    int sizeOfCustomResponseArray();

    void setCustomResponseArray(CustomResponseConfig[] customResponseArray);

    void setCustomResponseArray(int i, CustomResponseConfig customResponse);

    CustomResponseConfig insertNewCustomResponse(int i);

    CustomResponseConfig addNewCustomResponse();

    void removeCustomResponse(int i);
}
