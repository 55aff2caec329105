/*
 * Settings for a data generator step, held as an ordered list of property entries. Entries can be
 * read as a List, as an array of all entries, or one at a time by index. They are changed by
 * whole-array or single-index set, insertNew at an index, addNew at the end and remove by index.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataGeneratorStepConfig extends XmlObject {
    DocumentFactory<DataGeneratorStepConfig> Factory = new DocumentFactory<DataGeneratorStepConfig>(TypeSystemHolder.typeSystem, "datageneratorstep512dtype");
    SchemaType type = Factory.getType();

    List<DataGeneratorPropertyConfig> getPropertyList();

    DataGeneratorPropertyConfig[] getPropertyArray();

    DataGeneratorPropertyConfig getPropertyArray(int i);

    int sizeOfPropertyArray();

    void setPropertyArray(DataGeneratorPropertyConfig[] property);

    void setPropertyArray(int i, DataGeneratorPropertyConfig property);

    DataGeneratorPropertyConfig insertNewProperty(int i);

    DataGeneratorPropertyConfig addNewProperty();

    void removeProperty(int i);
}
