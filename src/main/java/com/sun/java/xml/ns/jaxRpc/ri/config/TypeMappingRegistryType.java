/*
 * Declares an XMLBeans complex type holding an optional import, a repeating sequence of type
 * mappings and optional additional types. The optional parts are tested with isSet, created with
 * addNew and removed with unset. The type mappings can be reached by index, as a List or as a
 * whole array.
 */
package com.sun.java.xml.ns.jaxRpc.ri.config;

import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TypeMappingRegistryType extends XmlObject {
    DocumentFactory<TypeMappingRegistryType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "typemappingregistrytype123atype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();

    ImportType getImport();

    boolean isSetImport();

    void setImport(ImportType importValue);

    ImportType addNewImport();

    void unsetImport();

    List<TypeMappingType> getTypeMappingList();

    TypeMappingType[] getTypeMappingArray();

    /**
     * Indexes count from zero up to sizeOfTypeMappingArray() minus one.
     */
    TypeMappingType getTypeMappingArray(int index);

    int sizeOfTypeMappingArray();

    void setTypeMappingArray(TypeMappingType[] typeMappingArray);

    void setTypeMappingArray(int index, TypeMappingType typeMapping);

    /**
     * Inserts a new mapping at the index and moves later mappings up. addNewTypeMapping appends to
     * the end instead.
     */
    TypeMappingType insertNewTypeMapping(int index);

    TypeMappingType addNewTypeMapping();

    void removeTypeMapping(int index);

    AdditionalTypesType getAdditionalTypes();

    boolean isSetAdditionalTypes();

    void setAdditionalTypes(AdditionalTypesType additionalTypes);

    AdditionalTypesType addNewAdditionalTypes();

    void unsetAdditionalTypes();
}
