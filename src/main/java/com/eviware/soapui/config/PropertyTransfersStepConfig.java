/*
 * Holds the ordered, repeatable transfers elements of a property-transfer step, each one a
 * PropertyTransferConfig, reached through list, array and index accessors.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertyTransfersStepConfig extends XmlObject {
    public static final DocumentFactory<PropertyTransfersStepConfig> Factory = new DocumentFactory<PropertyTransfersStepConfig>(
            TypeSystemHolder.typeSystem, "propertytransfersstepeda3type");
    public static final SchemaType type = Factory.getType();

    public java.util.List<com.eviware.soapui.config.PropertyTransferConfig> getTransfersList();

    public com.eviware.soapui.config.PropertyTransferConfig[] getTransfersArray();

    public com.eviware.soapui.config.PropertyTransferConfig getTransfersArray(int i);

    public int sizeOfTransfersArray();

    public void setTransfersArray(com.eviware.soapui.config.PropertyTransferConfig[] transfers);

    public void setTransfersArray(int i, com.eviware.soapui.config.PropertyTransferConfig transfers);

    /**
     * Positions run from 0 to sizeOfTransfersArray()-1; with two transfers, insertNewTransfers(0)
     * puts a new empty entry first and shifts both existing ones up by one, while removeTransfers
     * shifts later entries down.
     */
    public com.eviware.soapui.config.PropertyTransferConfig insertNewTransfers(int i);

    public com.eviware.soapui.config.PropertyTransferConfig addNewTransfers();

    public void removeTransfers(int i);
}
