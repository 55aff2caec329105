package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML GotoStepConfig.
 * <p/>
 * This is a complex type.
 */
public interface GotoStepConfig extends XmlObject {
    /**
     * Factory creates and parses instances of this complex type. The handle string names the type
     * inside TypeSystemHolder.typeSystem and has to stay in step with it.
     */
    DocumentFactory<GotoStepConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "gotostep87a1type");
    /**
     * Must come after Factory, because interface fields initialize in textual order and this one
     * reads Factory.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "condition" elements
     */
    java.util.List<GotoConditionConfig> getConditionList();

    /**
     * Gets array of all "condition" elements
     */
    GotoConditionConfig[] getConditionArray();

    /**
     * Gets ith "condition" element
     */
    GotoConditionConfig getConditionArray(int i);

    /**
     * Returns number of "condition" element
     */
    int sizeOfConditionArray();

    /**
     * Sets array of all "condition" element
     */
    void setConditionArray(GotoConditionConfig[] conditionArray);

    /**
     * Sets ith "condition" element
     */
    void setConditionArray(int i, GotoConditionConfig condition);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "condition" element
     */
    GotoConditionConfig insertNewCondition(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "condition" element
     */
    GotoConditionConfig addNewCondition();

    /**
     * Removes the ith "condition" element
     */
    void removeCondition(int i);
}
