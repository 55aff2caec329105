/*
 * Describes the XML-bound settings of a properties step: optional source and target strings, an
 * optional child that holds a list of properties, and three optional boolean flags. Each value has
 * the usual XmlBeans accessor group. The plain getter and setter work on Java values, the
 * x-prefixed pair works on the typed XML value, isSet tests whether the value is present, and
 * unset removes it. Instances are created and parsed through Factory, whose schema type is bound
 * to this interface.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertiesStepConfig extends XmlObject {
    public static final DocumentFactory<PropertiesStepConfig> Factory = new DocumentFactory<PropertiesStepConfig>(
            TypeSystemHolder.typeSystem, "propertiesstep5091type");
    /**
     * This must stay after Factory, because interface fields are initialized in textual order and
     * this line reads Factory.
     */
    public static final SchemaType type = Factory.getType();

    public java.lang.String getSource();

    public org.apache.xmlbeans.XmlString xgetSource();

    public boolean isSetSource();

    public void setSource(java.lang.String source);

    public void xsetSource(org.apache.xmlbeans.XmlString source);

    public void unsetSource();

    public java.lang.String getTarget();

    public org.apache.xmlbeans.XmlString xgetTarget();

    public boolean isSetTarget();

    public void setTarget(java.lang.String target);

    public void xsetTarget(org.apache.xmlbeans.XmlString target);

    public void unsetTarget();

    /**
     * Call isSetProperties to learn whether the child element exists before relying on what this
     * returns.
     */
    public com.eviware.soapui.config.PropertiesTypeConfig getProperties();

    public boolean isSetProperties();

    public void setProperties(com.eviware.soapui.config.PropertiesTypeConfig properties);

    /**
     * Creates an empty properties child in place and returns it, so entries can then be appended
     * through its addNewProperty.
     */
    public com.eviware.soapui.config.PropertiesTypeConfig addNewProperties();

    public void unsetProperties();

    /**
     * The getters for these flags yield a plain boolean, so only the matching isSet call can tell
     * an explicit false from an absent flag.
     */
    public boolean getCreateMissingOnLoad();

    public org.apache.xmlbeans.XmlBoolean xgetCreateMissingOnLoad();

    public boolean isSetCreateMissingOnLoad();

    public void setCreateMissingOnLoad(boolean createMissingOnLoad);

    public void xsetCreateMissingOnLoad(org.apache.xmlbeans.XmlBoolean createMissingOnLoad);

    public void unsetCreateMissingOnLoad();

    public boolean getSaveFirst();

    public org.apache.xmlbeans.XmlBoolean xgetSaveFirst();

    public boolean isSetSaveFirst();

    public void setSaveFirst(boolean saveFirst);

    public void xsetSaveFirst(org.apache.xmlbeans.XmlBoolean saveFirst);

    public void unsetSaveFirst();

    public boolean getDiscardValuesOnSave();

    public org.apache.xmlbeans.XmlBoolean xgetDiscardValuesOnSave();

    public boolean isSetDiscardValuesOnSave();

    public void setDiscardValuesOnSave(boolean discardValuesOnSave);

    public void xsetDiscardValuesOnSave(org.apache.xmlbeans.XmlBoolean discardValuesOnSave);

    public void unsetDiscardValuesOnSave();
}
