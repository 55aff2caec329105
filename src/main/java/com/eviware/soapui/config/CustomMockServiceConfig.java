/*
 * Extends the generic mock service type with a repeating list of custom operations and an optional
 * virtual properties block, created through Factory from the compiled schema. Operations are
 * edited by index, as a List or as an array. The properties block is created with
 * addNewVirtProperties, replaced with setVirtProperties or removed with unsetVirtProperties.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML CustomMockService.
 * <p/>
 * This is a complex type.
 */
public interface CustomMockServiceConfig extends GenericMockServiceConfig {
    DocumentFactory<CustomMockServiceConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "custommockservice48e8type");
    SchemaType type = Factory.getType();

    List<CustomOperationConfig> getCustomOperationList();

    CustomOperationConfig[] getCustomOperationArray();

    CustomOperationConfig getCustomOperationArray(int i);

    int sizeOfCustomOperationArray();

    void setCustomOperationArray(CustomOperationConfig[] customOperationArray);

    void setCustomOperationArray(int i, CustomOperationConfig customOperation);

    CustomOperationConfig insertNewCustomOperation(int i);

    CustomOperationConfig addNewCustomOperation();

    void removeCustomOperation(int i);

    /**
     * The block is optional, so check isSetVirtProperties first when its absence matters.
     */
    PropertiesTypeConfig getVirtProperties();

    boolean isSetVirtProperties();

    void setVirtProperties(PropertiesTypeConfig virtProperties);

    PropertiesTypeConfig addNewVirtProperties();

    void unsetVirtProperties();
}
